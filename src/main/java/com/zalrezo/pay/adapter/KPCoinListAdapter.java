/*
 * Shows coin recharge records, one row per KPCoinBean with time, amount and payment method. Rows
 * reuse convertView through a CoinViewHolder stored in the view's tag. Layouts, widgets and icons
 * are looked up by name through ReflectResource. The method column maps the bean's charge type to
 * an icon and label using the KPCoinPayType and PayType codes.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.model.KPCoinPayType;
import com.zalrezo.pay.model.PayType;
import com.zalrezo.pay.model.response.KPCoinBean;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @description ：靠谱币充值记录
 */
public class KPCoinListAdapter extends ItemListAdapter<KPCoinBean> {

    public KPCoinListAdapter(Context context, List<KPCoinBean> items) {
        super(context, items);
        this.items = items;
    }

    @Override
    public void setItems(List<KPCoinBean> sources) {
        if (sources == null) {
            sources = new ArrayList<>();
        }
        items = sources;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoinViewHolder holder = null;
        // A new row is inflated only when there is nothing to recycle. Its three TextViews are
        // found once and kept in the tag, so later binds skip the lookups.
        if (convertView == null) {
            convertView = ReflectResource.getInstance(context).getLayoutView("kp_pay_recard_item_layout");
            holder = new CoinViewHolder();
            holder.timeText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "beltato_time_tv");
            holder.amountText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "beltato_amount_tv");
            holder.payMethodText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "beltato_pay_method_tv");
            convertView.setTag(holder);
        } else {
            holder = (CoinViewHolder) convertView.getTag();
        }

        final KPCoinBean bean = items.get(position);
        holder.timeText.setText(bean.getRechargeTime());
        // The stored amount is divided by 100 and cut, not rounded, to two decimals: 1999 shows as
        // 19.99 and 5 as 0.05. Division by 100 always terminates, so divide cannot throw here.
        BigDecimal amount = new BigDecimal(bean.getAmount()).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN);
        holder.amountText.setText(amount + "");

        //支付记录ico 显示
        if (Integer.valueOf(bean.getChargeType()) == Integer.parseInt(KPCoinPayType.TYPE_ALIPAY) || Integer.valueOf(bean.getChargeType()) == Integer.parseInt(KPCoinPayType.TYPE_ALIPAY_CODE)) {
            Drawable ico = ReflectResource.getInstance(context).getDrawable("kp_pay_ico_alipay");
            // setCompoundDrawables draws using the drawable's own bounds. They are set to its
            // minimum size first; otherwise the icon would have zero size.
            ico.setBounds(0, 0, ico.getMinimumWidth(), ico.getMinimumHeight());
            holder.payMethodText.setCompoundDrawables(ico, null, null, null);
            holder.payMethodText.setText("支付宝");
        } else if (Integer.valueOf(bean.getChargeType()) == Integer.parseInt(KPCoinPayType.TYPE_BANK_CARD)) {
            Drawable ico = ReflectResource.getInstance(context).getDrawable("kp_pay_ico_cardpay");
            ico.setBounds(0, 0, ico.getMinimumWidth(), ico.getMinimumHeight());
            holder.payMethodText.setCompoundDrawables(ico, null, null, null);
            holder.payMethodText.setText("银行卡");
        } else if (Integer.valueOf(bean.getChargeType()) == Integer.parseInt(KPCoinPayType.TYPE_WEIXIN) || Integer.valueOf(bean.getChargeType()) == Integer.parseInt(KPCoinPayType.TYPE_WEIXIN_CODE) || Integer.valueOf(bean.getChargeType()) == Integer.parseInt(PayType.TYPE_WEIXIN_H5) || Integer.valueOf(bean.getChargeType()) == Integer.parseInt(PayType.TYPE_WEIXIN_XZH5)) {
            Drawable ico = ReflectResource.getInstance(context).getDrawable("kp_pay_ico_wx");
            ico.setBounds(0, 0, ico.getMinimumWidth(), ico.getMinimumHeight());
            holder.payMethodText.setCompoundDrawables(ico, null, null, null);
            holder.payMethodText.setText("微信支付");
        } else if (Integer.valueOf(bean.getChargeType()) == Integer.parseInt(KPCoinPayType.TYPE_ALIPAY2)) {
            Drawable ico = ReflectResource.getInstance(context).getDrawable("kp_pay_ico_alipay");
            ico.setBounds(0, 0, ico.getMinimumWidth(), ico.getMinimumHeight());
            holder.payMethodText.setCompoundDrawables(ico, null, null, null);
            holder.payMethodText.setText("支付宝");
        } else {
            // An unknown type clears both icon and text. Without this, a recycled row would keep
            // the previous record's method.
            holder.payMethodText.setCompoundDrawables(null, null, null, null);
            holder.payMethodText.setText("");
        }
        return convertView;
    }

    public class CoinViewHolder {
        TextView timeText;
        TextView amountText;
        TextView payMethodText;
    }
}
