/*
 * Binds one wish-list product to a row: it fills the name, photo, price, rating and stock label,
 * then wires the row's basket controls to change the product's amount. The plus, minus and want
 * buttons change the Product object in place, store it through BasketUseCase, and then tell
 * EventManager that totals or basket contents changed, so other screens can refresh. Injected
 * helpers come from KodeinX when each holder is created. bind must be called again for every row
 * reuse, because every listener captures the product passed in.
 */
package com.galmevio.shifu.view.adapter.viewHolder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.data.utils.AwardsUtil;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.interactor.BasketUseCase;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.view.activity.impl.MainActivity;
import com.galmevio.shifu.view.activity.impl.ProductModifierActivity;
import com.galmevio.shifu.view.activity.impl.WishListActivity;
import com.galmevio.shifu.view.customView.AnimateProduct;
import com.galmevio.shifu.view.customView.BuyButtonView;
import com.galmevio.shifu.view.dialog.ShowAlert;
import com.galmevio.shifu.view.event_manager.EventManager;
import com.galmevio.shifu.view.utils.FontManager;
import com.galmevio.shifu.view.utils.TextHelper;
import com.galmevio.shifu.view.utils.constants.Constants;

/**
 * Holds the views of one wish-list row, bound by ButterKnife from the inflated item layout.
 */
public class WishListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_container)
    FrameLayout container;

    @BindView(R.id.product_image)
    ImageView image;

    @BindView(R.id.productName)
    TextView name;

    @BindView(R.id.productPrice)
    TextView productPrice;

    @BindView(R.id.wish_add)
    public AppCompatCheckBox wishAddButton;

    @BindView(R.id.buyNew)
    BuyButtonView buyButtonNew;

    @BindView(R.id.storageLeftovers)
    TextView storageLeftovers;

    @BindView(R.id.btn_all_reviews)
    View mBtnAllReviews;

    @BindView(R.id.tv_reviews_count)
    TextView mTvReviewsCount;

    @BindView(R.id.tv_rating)
    TextView mTvRating;

    @BindView(R.id.rating_bar)
    ViewGroup mVgRatingBar;

    @BindColor(R.color.white)
    int whiteColor;

    /**
     * Constants supplies the feature switches read in bind: modifier blocking, rating display,
     * default products and the backend type.
     */
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);

    protected TextHelper mTextHelper = KodeinX.kodein.Instance(TypesKt.TT(TextHelper.class), null);

    protected EventManager mEventManager = KodeinX.kodein.Instance(TypesKt.TT(EventManager.class), null);

    private FragmentManager mFragmentManager;

    public WishListHolder(final View view, FragmentManager mFragmentManager) {
        super(view);
        ButterKnife.bind(this, view);
        this.mFragmentManager = mFragmentManager;
    }

    @SuppressLint({"RestrictedApi", "SetTextI18n", "DefaultLocale"})
    public void bind(final Product product, final IPreferencesManager manager, final BasketUseCase basketUseCase) {
        // The cast requires the row to live inside WishListActivity; any other host context throws
        // ClassCastException on tap.
        itemView.setOnClickListener(v -> {
            // 16 identifies the wish list as the starting fragment
            MainActivity.FirstFragmentIdHolder.setFirstFragmentId(16);
            WishListActivity wishListActivity = (WishListActivity) itemView.getContext();
            wishListActivity.showProductDetailsFragment(product);
        });

        // A product already in the basket (isCheck true) shows the plus/minus panel; otherwise it
        // shows the want button.
        buyButtonNew.setButtonType(product.isCheck());
        buyButtonNew.setQuantityForProduct(product);
        // setProduct must come before setQuantity so that a milliliter product has its amount
        // shown in liters.
        buyButtonNew.setProduct(product);
        buyButtonNew.setQuantity(product.getAmount());

        // A product whose stock is not known gets no stock label.
        if (product.hasStorageLeftovers()) {
            storageLeftovers.setVisibility(View.VISIBLE);
            storageLeftovers.setText(mTextHelper.createStorageLeftoversText(itemView.getContext(), product));
        } else {
            storageLeftovers.setVisibility(View.GONE);
        }

        if (product.isWishCheck()) {
            wishAddButton.setChecked(true);
        } else {
            wishAddButton.setChecked(false);
        }

        // The plus, minus and want buttons are looked up inside the buy button's own inflated
        // layout, not the row's.
        View btnPlus = buyButtonNew.findViewById(R.id.buyPlus);
        View btnMinus = buyButtonNew.findViewById(R.id.butMinus);
        View btnWant = buyButtonNew.findViewById(R.id.toBasket);

        // The label matches what a want tap does below: "choose" opens the modifier screen, "want"
        // adds straight to the basket.
        if (!mConstants.getBlockModifiers() && product.hasModifications()) {
            buyButtonNew.setChooseBtnText();
        } else {
            buyButtonNew.setWantBtnText();
        }

        mVgRatingBar.setVisibility(mConstants.getLoadRating() ? View.VISIBLE : View.GONE);
        // Rounds to one decimal in the device locale, so a rating of 4.25 shows as "4.3", or "4,3"
        // where the comma is the decimal mark.
        mTvRating.setText(String.format("%.1f", product.getAverageReviews().getRating()));
        mTvReviewsCount.setText("(" + product.getAverageReviews().getReviewsCount() + ")");
        mBtnAllReviews.setOnClickListener(v -> mEventManager.onBtnAllReviewsClick(product));

        btnPlus.setOnClickListener(v -> {
            // Refuses the step when it would go past known stock: with 5 left, amount 4 and step
            // 2, 4 + 2 = 6 > 5, so the alert shows and nothing changes.
            if (product.hasStorageLeftovers() && product.getStorageLeftovers() < product.getAmount() + product.getQuantityStep()) {
                ShowAlert showAlert = new ShowAlert(() -> {
                });
                showAlert.showAlertOk(itemView.getContext(), "Сожалеем, этот товар закончился :(");
            } else if (product.getNeedAwards() && !AwardsUtil.Companion.canBuyTheProduct(product, mConstants, basketUseCase)) {
                new AlertDialog.Builder(itemView.getContext())
                        .setMessage(R.string.item_award_not_enough_awards_msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } else {
                // The new amount is stored first, then listeners are told, so anything reading the
                // basket on notification sees the update.
                product.increaseQuantity();
                buyButtonNew.setQuantityForProduct(product);
                basketUseCase.updateProductDB(product);
                EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                EventManager.Companion.getInstance().notifyThatProductAdded();
            }
        });

        btnMinus.setOnClickListener(v -> {
            // The amount is lowered first; the branches then choose between removing the product
            // and just storing the new amount.
            product.decreaseQuantity();
            buyButtonNew.setQuantityForProduct(product);
            if (product.getAmount() == 0) {
                // At zero, a product listed in getDefaultProductsZero stays in the basket with
                // amount 0; any other product is removed and the panel goes back to the want
                // button.
                if (!mConstants.getDefaultProductsZero().contains(product.getId())) {
                    product.setCheck(false);
                    basketUseCase.removeProduct(product);

                    AnimateProduct.getInstance().animate(product, itemView.getContext().getString(R.string.deleted), false, itemView.getContext());
                    buyButtonNew.setButtonType(false);
                    EventManager.Companion.getInstance().notifyThatProductAdded();
                } else {
                    basketUseCase.updateProductDB(product);
                    EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                }
            } else {
                // A default product at amount 1 is shown as not in the basket, but its amount is
                // still saved below.
                if (product.getAmount() == 1 && mConstants.getDefaultProducts().contains(product.getId())) {
                    product.setCheck(false);
                    buyButtonNew.setButtonType(false);
                }
                basketUseCase.updateProductDB(product);
                EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                EventManager.Companion.getInstance().notifyThatProductAdded();
            }

        });

        btnWant.setOnClickListener(v -> {
            // Unlike plus, this only checks that some stock is left (above 0), since the quantity
            // for the first add is not yet known here.
            if (product.hasStorageLeftovers() && product.getStorageLeftovers() <= 0) {
                ShowAlert showAlert = new ShowAlert(() -> {
                });
                showAlert.showAlertOk(itemView.getContext(), itemView.getContext().getString(R.string.out_of_stock));
            } else {

                // Each backend needs its own kind of login: an iiko user id, a phone number for
                // Firebase or FrontPad, or a nonzero numeric id otherwise. Without one, an alert
                // is raised through EventManager and nothing is added.
                if (Constants.Companion.getInstance().isIiko()) {
                    if (manager.getUserIdIiko().isEmpty()) {
                        EventManager.Companion.getInstance().showAlert(false);
                        return;
                    }
                } else if (Constants.Companion.getInstance().isFirebase() || Constants.Companion.getInstance().isFrontPad()) {
                    if (manager.getUserNumber().isEmpty()) {
                        EventManager.Companion.getInstance().showAlert(false);
                        return;
                    }
                } else if (manager.getUserId() == 0) {
                    EventManager.Companion.getInstance().showAlert(false);
                    return;
                }

                if (product.getNeedAwards() && !AwardsUtil.Companion.canBuyTheProduct(product, mConstants, basketUseCase)) {
                    new AlertDialog.Builder(itemView.getContext())
                            .setMessage(R.string.item_award_not_enough_awards_msg)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                } else {
                    // Products with modifiers are not added here; ProductModifierActivity takes
                    // over and adds them itself.
                    if (!mConstants.getBlockModifiers() && product.hasModifications()) {
                        Context context = name.getContext();
                        context.startActivity(ProductModifierActivity.Companion.newIntent(context, product));
                    } else {
                        // Marks the product as in the basket and adjusts its amount before
                        // addProduct, so the stored entry carries the new state and the panel can
                        // then switch to plus/minus.
                        product.setCheck(true);
                        product.increaseQuantity();
                        product.setAmount(product.getAmount() - 1);
                        basketUseCase.addProduct(product, true);
                        AnimateProduct.getInstance().animate(product, itemView.getContext().getString(R.string.added), false, itemView.getContext());
                        buyButtonNew.setButtonType(true);
                        buyButtonNew.setQuantityForProduct(product);
                        EventManager.Companion.getInstance().notifyThatProductAdded();
                    }
                }
            }
        });

        name.setTypeface(FontManager.INSTANCE.getSemiBold(itemView.getContext()));
        name.setText(TextHelper.getInstance().createNameForProduct(itemView.getContext(), product));

        if (image != null) {

            CircularProgressDrawable circularProgressDrawable =
                    new CircularProgressDrawable(itemView.getContext());
            circularProgressDrawable.setStrokeWidth(5f);
            circularProgressDrawable.setCenterRadius(30f);
            circularProgressDrawable.start();

            // A spinner shows while loading, a 20% size thumbnail appears first, and no_image
            // replaces a failed or missing photo.
            Glide
                    .with(itemView.getContext())
                    .load(product.getPhoto())
                    .error(R.drawable.no_image)
                    .placeholder(circularProgressDrawable)
                    .thumbnail(0.2f)
                    .into(image);
        }


        String price = product.getNeedAwards() ? String.valueOf(product.getNeedAwardsCount()) : TextHelper.getInstance().formatDoubleToPriceString(product.getPrice());
        String currency = product.getNeedAwards() ? itemView.getResources().getString(R.string.item_award_awards) : itemView.getResources().getString(R.string.currency);
        productPrice.setText(price + " " + currency);

        productPrice.setText(TextHelper.createPriceForProductString(name.getContext(), product));

        productPrice.setTextColor(itemView.getResources().getColor(R.color.colorAccent));
    }
}
