/*
 * Binds each AddressBean into an item_address row, showing province and city, the address text,
 * edit and delete buttons, and a check control. Clicks on the buttons and user changes of the
 * check control go to three listeners that the hosting screen sets. A row shows as selected only
 * when its item's status is 1.
 */
package com.pribevo.kuaipin.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.AddressBean;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    public AddressAdapter(@Nullable List<AddressBean> data) {
        super(R.layout.item_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AddressBean item) {
        // The joined text always contains the space, so when province and city are both empty it
        // is a single character and the name view is not set.
        String s = item.getProv() + " " + item.getCity();
        if (s.length() > 2) {
            helper.setText(R.id.name, s);
        }

        helper.setText(R.id.msg, item.getAddress());
        // No null check is made here, so setOnEditAddress must be called before a row's edit
        // button can be clicked; the same holds for setOnDeleteAddress and the delete button
        // below.
        helper.setOnClickListener(R.id.edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnEditAddress.edit(item);
            }
        });
        helper.setOnClickListener(R.id.clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDeleteAddress.delete(item);
            }
        });
        // The listener is attached before setChecked runs below, so binding also fires it. The
        // isPressed test lets only a user touch reach select, and such a touch sets the item's
        // status to 1 first.
        helper.setOnCheckedChangeListener(R.id.type, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                LogUtil.i("选择：" + isChecked);
                //操作选择状态
                if (mOnSelectAddress != null && compoundButton.isPressed()) {
                    item.setStatus(1);
                    mOnSelectAddress.select(isChecked, item);
                }
            }
        });
        // Status 1 checks the control and shows the selected label. Any other value clears both,
        // so a recycled row does not keep an old selection.
        if (item.getStatus() == 1) {
            helper.setChecked(R.id.type, true);
            helper.setText(R.id.tv_select, "已选中");

        } else {
            helper.setText(R.id.tv_select, "");
            helper.setChecked(R.id.type, false);
        }

    }

    /**
     * 编辑
     */
    public interface OnEditAddress {
        void edit(AddressBean addressBean);
    }

    /**
     * Receives the bound item when its edit button is clicked.
     */
    private OnEditAddress mOnEditAddress;

    public void setOnEditAddress(OnEditAddress mOnEditAddress) {
        this.mOnEditAddress = mOnEditAddress;
    }

    /**
     * 删除
     */
    public interface onDeleteAddress {
        void delete(AddressBean addressBean);
    }

    /**
     * Receives the bound item when its delete button is clicked.
     */
    private onDeleteAddress mOnDeleteAddress;

    public void setOnDeleteAddress(onDeleteAddress mOnDeleteAddress) {
        this.mOnDeleteAddress = mOnDeleteAddress;
    }
    /**
     * 选择
     */
    public interface onSelectAddress {
        //b为是否选中
        void select(boolean b, AddressBean addressBean);
    }

    /**
     * Optional, unlike the other two listeners: when it is null, touching the check control does
     * nothing beyond logging.
     */
    private onSelectAddress mOnSelectAddress;

    public void setOnSelectAddress(onSelectAddress mOnSelectAddress) {
        this.mOnSelectAddress = mOnSelectAddress;
    }
}
