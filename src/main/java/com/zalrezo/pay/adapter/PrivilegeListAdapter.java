/*
 * Lists privileges, one row per PrivilegeListBean, with an image, title, level text and
 * description. Views are inflated by name through ReflectResource and recycled through a
 * PrivilegeViewHolder kept in the tag. The image is fetched from the bean's URL by Universal Image
 * Loader.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.model.response.NewUCUserInfoResult;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @description ：特权列表
 */
public class PrivilegeListAdapter extends ItemListAdapter<NewUCUserInfoResult.PrivilegeListBean> {

    public PrivilegeListAdapter(Context context, List<NewUCUserInfoResult.PrivilegeListBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivilegeViewHolder holder = null;
        if (convertView == null) {
            convertView = ReflectResource.getInstance(context).getLayoutView("kp_viplist_item_layout");
            holder = new PrivilegeViewHolder();
            holder.image = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "kp_privilege_iv");
            holder.titleText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kp_privilege_title_tv");
            holder.levelText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kp_vip_level_tv");
            holder.contentText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kp_vip_conten_tv");
            convertView.setTag(holder);
        } else {
            holder = (PrivilegeViewHolder) convertView.getTag();
        }
        final NewUCUserInfoResult.PrivilegeListBean bean = items.get(position);
        // displayImage loads asynchronously with the shared list options. It is called on every
        // bind, so a recycled ImageView gets a request for the current bean's image.
        ImageLoader.getInstance().displayImage(bean.getPImg(), holder.image, ImageLoaderOptions.getListOptions(context));
        holder.titleText.setText(bean.getPName());
        holder.contentText.setText(bean.getPDesc());
        // The level field shows the bean's title, while the title field shows its name.
        holder.levelText.setText(bean.getTitle());
        return convertView;
    }

    class PrivilegeViewHolder {
        ImageView image;
        TextView titleText;
        TextView levelText;
        TextView contentText;
    }

}
