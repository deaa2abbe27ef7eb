/*
 * Shows a short pop-up at the top of the screen confirming a basket or wish-list action, with the
 * product's photo, full name, price and a status text. The single shared instance builds a new
 * DialogPlus on each call and closes it after 700 ms, unless the user has already closed it.
 */
package com.galmevio.shifu.view.customView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.galmevio.shifu.R;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.glide.GlideApp;
import com.galmevio.shifu.view.utils.TextHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * Lazily created singleton; the nested HOLDER class creates the instance on the first getInstance
 * call.
 */
public class AnimateProduct {

    public static AnimateProduct getInstance() {
        return HOLDER.animateProduct;
    }

    private AnimateProduct() {
    }

    /**
     * status is the text shown, such as "added" or "deleted"; isWishList picks the heart icon
     * instead of the accent-tinted confirm icon.
     */
    public void animate(final Product product, String status, boolean isWishList, Context context) {

        String priceString = TextHelper.createPriceForProductString(context, product);

        final ViewHolder headerHolder = new ViewHolder(R.layout.dialog_header);
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(headerHolder)
                .setCancelable(true)
                .setGravity(Gravity.TOP)
                .setExpanded(false)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutMostMargin(0, 0, 0, 0)
                .create();

        ImageView productImage = dialogPlus.getHolderView().findViewById(R.id.productImage);
        GlideApp.with(context).load(product.getPhoto()).into(productImage);
        TextView productName = dialogPlus.getHolderView().findViewById(R.id.productName);
        productName.setText(TextHelper.getInstance().createFullNameForProduct(context, product));
        TextView productPrice = dialogPlus.getHolderView().findViewById(R.id.productPrice);
        productPrice.setText(priceString);

        productPrice.setTextColor(context.getResources().getColor(R.color.colorAccent));

        TextView tvStatus = dialogPlus.getHolderView().findViewById(R.id.tvStatus);
        tvStatus.setText(status);
        tvStatus.setTextColor(context.getResources().getColor(R.color.colorAccent));
        AppCompatImageView imageView = dialogPlus.getHolderView().findViewById(R.id.footer_confirm_button);
        if (isWishList) {
            // getDrawable(int) on Context exists only from API 21, so older devices keep the
            // layout's default icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setImageDrawable(context.getDrawable(R.drawable.ic_heartfilled));
            }
        } else {
            imageView.setColorFilter(context.getResources().getColor(R.color.colorAccent));
        }

        dialogPlus.show();

        // new Handler() binds to the calling thread's looper, so animate must be called from the
        // main thread. The isShowing check avoids dismissing a dialog the user already cancelled.
        new Handler().postDelayed(() -> {
            if (dialogPlus.isShowing()) {
                dialogPlus.dismiss();
            }
        }, 700);

    }

    private static class HOLDER {
        private static final AnimateProduct animateProduct = new AnimateProduct();
    }
}
