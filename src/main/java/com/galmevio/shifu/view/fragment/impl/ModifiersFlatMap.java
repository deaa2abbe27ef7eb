/*
 * Works as an RxJava flatMap function that turns each plain ProductModifier into one inflated,
 * fully wired row. The row holds no state of its own: the presenter changes the modifier, and a
 * ChildItemUpdateItem wrapping a ChildItemUpdate then redraws the checkbox, amount text, amount
 * part and minus button from the modifier.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.shifu.R;
import com.galmevio.shifu.domain.model.shifu.ProductModifier;
import com.galmevio.shifu.presenter.base.IProductModifierPresenter;
import com.galmevio.shifu.view.utils.TextHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * One item_product_modifier row per plain modifier, wired to the presenter's modifier callbacks.
 * Each handler calls the presenter first and then refreshes the row.
 */
class ModifiersFlatMap implements Function<ProductModifier, ObservableSource<View>> {

    private final ProductModifierFragment fragment;
    private final LayoutInflater inflater;

    ModifiersFlatMap(ProductModifierFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public ObservableSource<View> apply(ProductModifier modifier) {
        // Inflated with no parent, so the XML root's layout parameters are not applied to the
        // returned view.
        View v = inflater.inflate(R.layout.item_product_modifier, null, false);
        TextView tvName = v.findViewById(R.id.tv_name);
        CheckBox checkbox = v.findViewById(R.id.checkbox);
        TextView tvAmount = v.findViewById(R.id.tv_amount);
        ImageView btnMinus = v.findViewById(R.id.btn_minus);
        ImageView btnPlus = v.findViewById(R.id.btn_plus);
        View amountContainer = v.findViewById(R.id.amount_container);
        String name = modifier.getName();
        // A priced modifier shows its price and the fragment's currency after the name. For
        // example, price 12.5 becomes "Cheese (12.50" plus currency and ")", and 15.0 becomes
        // "15". A price of zero or below shows the name alone.
        if (modifier.getPrice() > 0) {
            name = name + " (" + TextHelper.getInstance().formatDoubleToPriceString(modifier.getPrice()) + fragment.getCurrency() + ")";
        }
        tvName.setText(name);
        // A required modifier's checkbox cannot be pressed, but taps on the row itself still reach
        // the presenter through the row listener.
        if (modifier.getRequired()) {
            checkbox.setEnabled(false);
        }

        IProductModifierPresenter presenter = fragment.getPresenter();
        // The outer update ticks the checkbox when amount > 0. The inner one then writes the
        // amount, shows the amount part only above zero, and enables minus only above minAmount.
        ChildItemUpdateItem update = new ChildItemUpdateItem(
                new ChildItemUpdate(modifier, btnMinus, amountContainer, tvAmount), checkbox, modifier);
        // Row and checkbox share one handler. The presenter runs first, so the redraw reads the
        // amount it has just set.
        View.OnClickListener toggle = view -> {
            presenter.onModifierItemClick(modifier);
            update.invoke();
        };
        v.setOnClickListener(toggle);
        checkbox.setOnClickListener(toggle);
        btnMinus.setOnClickListener(view -> {
            presenter.onModifierBtnMinusClick(modifier);
            update.invoke();
        });
        btnPlus.setOnClickListener(view -> {
            presenter.onModifierBtnPlusClick(modifier);
            update.invoke();
        });
        // Draws the starting state before the row is emitted. For example, amount 0 leaves the
        // checkbox unticked and the amount part gone.
        update.invoke();
        // Emits the single row and completes.
        return Observable.just(v);
    }
}
