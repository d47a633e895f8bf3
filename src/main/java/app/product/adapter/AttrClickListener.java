/*
 * Defines the callbacks for a tapped attribute value: AttrImageAdapter calls onSelectedAttrClick
 * when the tapped tile was already the selected one, and onNewAttrClick otherwise.
 */
package app.product.adapter;

import android.view.View;

import com.telmetix.client.module.detail.bean.AttrItemValue;
import com.telmetix.client.module.detail.bean.ProductInfoBean;

public interface AttrClickListener {

    void onSelectedAttrClick(View view, ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem, AttrItemValue value);

    void onNewAttrClick(View view, ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem, AttrItemValue value);
}
