/*
 * Shows payment records, one row per PayRecardResult with time, an underlined amount and the
 * payment method. Tapping an amount opens a small popup that lists up to two parts of that
 * payment, taken from the record's getPay list. Rows are recycled through a RecordViewHolder in
 * the view tag. All layouts, widgets and drawables are resolved by name with ReflectResource.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrezo.pay.model.PayType;
import com.zalrezo.pay.model.response.PayRecardResult;
import com.zalrezo.pay.model.response.PayTypeResult;
import com.beltato.supersdk.utils.ScreenUtils;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

public class PayRecordAdapter extends ItemListAdapter<PayRecardResult> {
    /**
     * Holds the most recently built popup. Each tap builds a new one and overwrites this
     * reference.
     */
    private PopupWindow popupWindow;

    public PayRecordAdapter(Context context, List<PayRecardResult> list) {
        // The list is assigned directly rather than through setItems, so it is kept exactly as
        // passed.
        super(context);
        this.items = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder = null;
        if (convertView == null) {
            convertView = ReflectResource.getInstance(context).getLayoutView("kp_pay_recard_item_layout");
            holder = new RecordViewHolder();
            holder.timeText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "beltato_time_tv");
            holder.amountText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "beltato_amount_tv");
            holder.payMethodText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "beltato_pay_method_tv");
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        final PayRecardResult record = items.get(position);
        holder.timeText.setText(record.getRtime());
        holder.amountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.amountText.setText(record.getAmount() + "");
        //支付记录ico 显示
        if (record.getRtype() == Integer.parseInt(PayType.TYPE_ALIPAY) || record.getRtype() == Integer.parseInt(PayType.TYPE_ALIPAY_CODE)) {
            Drawable ico = ReflectResource.getInstance(context).getDrawable("kp_pay_ico_alipay");
            ico.setBounds(0, 0, ico.getMinimumWidth(), ico.getMinimumHeight());
            holder.payMethodText.setCompoundDrawables(ico, null, null, null);
            holder.payMethodText.setText("支付宝");
        } else if (record.getRtype() == Integer.parseInt(PayType.TYPE_BANK_CARD)) {
            Drawable ico = ReflectResource.getInstance(context).getDrawable("kp_pay_ico_cardpay");
            ico.setBounds(0, 0, ico.getMinimumWidth(), ico.getMinimumHeight());
            holder.payMethodText.setCompoundDrawables(ico, null, null, null);
            holder.payMethodText.setText("银行卡");
        } else if (record.getRtype() == Integer.parseInt(PayType.TYPE_VOUCHERS)) {
            Drawable ico = ReflectResource.getInstance(context).getDrawable("kp_pay_ico_djq");
            ico.setBounds(0, 0, ico.getMinimumWidth(), ico.getMinimumHeight());
            holder.payMethodText.setCompoundDrawables(ico, null, null, null);
            holder.payMethodText.setText("代金券");
        } else if (record.getRtype() == Integer.parseInt(PayType.TYPE_KP_COIN)) {
            Drawable ico = ReflectResource.getInstance(context).getDrawable("kp_pay_ico_kpb");
            ico.setBounds(0, 0, ico.getMinimumWidth(), ico.getMinimumHeight());
            holder.payMethodText.setCompoundDrawables(ico, null, null, null);
            holder.payMethodText.setText("靠谱币");
        } else if (record.getRtype() == Integer.parseInt(PayType.TYPE_WEIXIN) || record.getRtype() == Integer.parseInt(PayType.TYPE_WEIXIN_CODE) || record.getRtype() == Integer.parseInt(PayType.TYPE_WEIXIN_H5) || record.getRtype() == Integer.parseInt(PayType.TYPE_WEIXIN_XZH5)) {
            Drawable ico = ReflectResource.getInstance(context).getDrawable("kp_pay_ico_wx");
            ico.setBounds(0, 0, ico.getMinimumWidth(), ico.getMinimumHeight());
            holder.payMethodText.setCompoundDrawables(ico, null, null, null);
            holder.payMethodText.setText("微信支付");
        } else if (record.getRtype() == Integer.parseInt(PayType.TYPE_GROUP)) {
            Drawable ico = ReflectResource.getInstance(context).getDrawable("kp_pay_ico_zh");
            ico.setBounds(0, 0, ico.getMinimumWidth(), ico.getMinimumHeight());
            holder.payMethodText.setCompoundDrawables(ico, null, null, null);
            holder.payMethodText.setText("组合支付");
        } else {
            // An unknown type clears icon and text, so a recycled row does not keep the previous
            // record's method.
            holder.payMethodText.setCompoundDrawables(null, null, null, null);
            holder.payMethodText.setText("");
        }
        final View view = convertView;
        // The listener is set on every bind, replacing the one from the row's previous record. A
        // tap therefore always opens the breakdown of the record now shown.
        holder.amountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayTypePopup(view, record.getPay());
            }
        });

        return convertView;
    }

    public class RecordViewHolder {
        TextView timeText;
        TextView amountText;
        TextView payMethodText;
    }

    /**
     * 支付方式详情 信息提示
     */
    private void showPayTypePopup(View view, ArrayList<PayTypeResult> result) {
        //加载popup
        View payInfo = ReflectResource.getInstance(context).getLayoutView("kp_pay_type_info");
        // The popup is fixed at 250 by 35 dp and is both focusable and outside-touchable, so
        // touching elsewhere dismisses it.
        popupWindow = new PopupWindow(payInfo,
                ScreenUtils.dip2px(context, 250), ScreenUtils.dip2px(context, 35),
                true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("kp_bg_transparent"));
        popupWindow.setFocusable(true);

        LinearLayout contentLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(payInfo, "pay_layout_content");
        LinearLayout llLayoutLeft = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(payInfo, "pay_layout_left");
        LinearLayout llLayoutRight = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(payInfo, "pay_layout_right");
        TextView tvNameLeft = (TextView) ReflectResource.getInstance(context).getWidgetView(payInfo, "pay_type_name_left");
        TextView tvValueLeft = (TextView) ReflectResource.getInstance(context).getWidgetView(payInfo, "pay_type_value_left");
        TextView tvNameRight = (TextView) ReflectResource.getInstance(context).getWidgetView(payInfo, "pay_type_name_right");
        TextView tvValueRight = (TextView) ReflectResource.getInstance(context).getWidgetView(payInfo, "pay_type_value_right");
        // location[1] is the row's top on screen. If the row is within 50 dp of the bottom, the "bt"
        // background is used, otherwise "top". For example, on a 1920 px screen at 3x density, a
        // row at y 1800 gives 1800 + 150 = 1950 > 1920, so "bt" is used.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (location[1] + ScreenUtils.dip2px(context, 50) > ScreenUtils.getScreenHeight(context)) {
            contentLayout.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("kp_icon_tips_bt"));
        } else {
            contentLayout.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("kp_icon_tips_top"));
        }
        // result must hold at least one entry, since get(0) runs unconditionally. With one entry
        // only the left pair shows. With two or more, the first two fill left and right, and any
        // further entries are not shown.
        tvNameLeft.setText(result.get(0).getPayname() + "：");
        tvValueLeft.setText(result.get(0).getPayprice());
        if (result.size() < 2) {
            llLayoutLeft.setVisibility(View.VISIBLE);
            llLayoutRight.setVisibility(View.GONE);
        } else {
            llLayoutLeft.setVisibility(View.VISIBLE);
            llLayoutRight.setVisibility(View.VISIBLE);
            tvNameRight.setText(result.get(1).getPayname() + "：");
            tvValueRight.setText(result.get(1).getPayprice());
        }
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // The x offset is measured from the row's left edge and centres the 250 dp popup on the
        // screen width. For example, on a 1080 px screen where 250 dp is 750 px, 540 - 375 = 165.
        // The -10 lifts the popup 10 px toward the row.
        int xOffset = screenWidth / 2 - ScreenUtils.dip2px(context, 250) / 2;
        popupWindow.showAsDropDown(view, xOffset, -10);
    }
}
