/*
 * Compound buy control that inflates its own layout and swaps between a "to basket" button and a
 * plus/minus panel with the current amount. Callers pick the panel with setButtonType and push
 * amounts with setQuantity; the product set through setProduct only decides whether milliliter
 * amounts are shown in liters. Text size shrinks as the number gets longer, unless big style is
 * set.
 */
package com.galmevio.shifu.view.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmevio.shifu.R;
import com.galmevio.shifu.domain.model.shifu.MeasureUnit;
import com.galmevio.shifu.domain.model.shifu.Product;

public class BuyButtonView extends FrameLayout {
    @BindView(R.id.wantButton)
    TextView wantButton;
    @BindView(R.id.btn_minus_image)
    ImageView mBtnMinusImage;
    @BindView(R.id.amount)
    TextView mAmount;
    @BindView(R.id.plusMinus)
    LinearLayout mPlusMinus;
    @BindView(R.id.toBasket)
    LinearLayout mToBasket;

    private boolean isBigStyle = false;
    @Nullable
    private Product mProduct;

    public BuyButtonView(@NonNull Context context) {
        super(context);
        initialize();
    }

    public BuyButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Inflates buy_button_view straight into this FrameLayout and binds the child views; both
     * constructors need this before any setter runs.
     */
    private void initialize() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View view = inflater.inflate(R.layout.buy_button_view, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Fixes the amount at 19sp; afterwards setQuantity no longer resizes by digit count, except
     * for milliliter products.
     */
    public void setBigStyle() {
        mAmount.setTextSize(19f);
        isBigStyle = true;
    }

    public void setChooseBtnText() {
        wantButton.setText(R.string.check_button);
    }

    public void setWantBtnText() {
        wantButton.setText(R.string.button_want);
    }

    /**
     * The hidden panel uses INVISIBLE, not GONE, so it keeps its space in the layout.
     */
    public void setButtonType(boolean inBasket) {
        if (inBasket) {
            mPlusMinus.setVisibility(View.VISIBLE);
            mToBasket.setVisibility(View.INVISIBLE);
        } else {
            mToBasket.setVisibility(View.VISIBLE);
            mPlusMinus.setVisibility(View.INVISIBLE);
        }
    }

    public void setProduct(Product product) {
        mProduct = product;
    }

    public void setQuantityForProduct(Product product) {
        setQuantity(product.getAmount());
    }

    @SuppressLint("SetTextI18n")
    public void setQuantity(int quantity) {
        if (!isBigStyle){
            if (quantity >= 99) {
                mAmount.setTextSize(10f);
            } else if (quantity >= 10) {
                    mAmount.setTextSize(12f);
                } else {
                    mAmount.setTextSize(17f);
                }
        }

        // Milliliter amounts are divided by 1000 and shown in liters at 10sp, so 1500 shows as
        // "1.5". Without a product set, the raw number is shown.
        if (mProduct != null && mProduct.getMeasureUnit() == MeasureUnit.MILLILITER) {
            mAmount.setTextSize(10f);
            mAmount.setText(String.valueOf(quantity / 1000D));
        } else {
            mAmount.setText(String.valueOf(quantity));
        }
    }

    @SuppressLint("SetTextI18n")
    public void setQuantityGr(int quantity) {
        if (quantity >= 99) {
            mAmount.setTextSize(10f);
            mAmount.setText(String.valueOf(quantity));
        } else {
            mAmount.setText(String.valueOf(quantity));
        }
    }
}
