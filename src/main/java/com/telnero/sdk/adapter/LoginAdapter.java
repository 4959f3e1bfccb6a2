/*
 * Lists saved accounts in a login drop-down popup. Tapping a name makes it the current account and
 * copies its name and password into the login fields, and tapping its delete icon removes it. The
 * adapter keeps the list reference the caller hands in, so removals also change the caller's list.
 * When the shown account is deleted, another one fills the fields. When none remain, the selector
 * is hidden, the popup closed, and either the login dialog is shown or the name field cleared.
 */
package com.telnero.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.belvoza.framework.util.AppUtil;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.framework.util.UserData;

import com.telnero.sdk.JYSLPlatform;
import com.telnero.sdk.activity.JyslDialogManager;

import java.util.ArrayList;

public class LoginAdapter extends BaseAdapter{
    private ImageView mAccountSelect;
    private Context context;
    private static final String TAG = "LoginAdapter";
    private ArrayList<UserData> mUsers = new ArrayList<>();
    private TextView mUserName,mPassword;
    private PopupWindow popView;
    private TextView mBind;
    private LinearLayout llUserName,llPassword;
    private ImageView iv_password_delete;
    private CheckBox cb_mindPassword;
    /**
     * Only the value "JyslLoginActivity" matters: it makes deleting the last account show the
     * login dialog instead of clearing the name field. The first constructor leaves it null.
     */
    private String activityName;

    /**
     * Replaces the popup that both click handlers dismiss; a popup has to be set, here or in a
     * constructor, before any row is tapped.
     */
    public void setPopView(PopupWindow popView) {
        this.popView = popView;
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through the ViewHolder tag; listeners are set again on every bind so
        // they capture this row's position and account.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(ResourcesUtil.getLayoutId(context,"jysl_login_dropdown_item"), null);
            holder.btn = (ImageView) convertView.findViewById(ResourcesUtil.getViewID(context,"jysl_login_dropdown_delete"));
            holder.tv = (TextView) convertView.findViewById(ResourcesUtil.getViewID(context,"jysl_login_dropdown_text"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserData userData = mUsers.get(position);
        holder.tv.setText(userData.getUserName());
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The platform's current account is set before the fields are filled and the popup
                // closed.
                JYSLPlatform.getInstance().setUserData(userData);
                fillAccountFields(userData);
                popView.dismiss();
            }
        });
        holder.btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(mUsers==null|| mUsers.size() <1 )return;
                AppUtil.deleteDataFile(mUsers.get(position));
                if (mPassword != null) {
                    // When the deleted account is the one shown in the name field, another saved
                    // account fills the fields. This only happens when a password view was
                    // supplied.
                    if (mUsers.get(position).getUserName().equals(mUserName.getText().toString()) && mUsers.size() > 1) {
                        // Position 0 falls back to item 1 and any other position to item 0; with
                        // [a, b, c] and b shown, deleting position 1 fills a.
                        fillAccountFields(mUsers.get(position == 0 ? 1 : 0));
                    }
                }
                // Removal comes after the replacement pick, which reads the list by position and
                // still needs the deleted entry in place.
                mUsers.remove(position);
                // For the login activity the method returns here, before notifyDataSetChanged,
                // once the login dialog is shown.
                if (mUsers.size() <1){
                    mAccountSelect.setVisibility(View.INVISIBLE);
                    popView.dismiss();
                    if (activityName!=null && activityName.equals("JyslLoginActivity") ) {
                        JyslDialogManager.show(context,  JyslDialogManager.TYPE_LOGIN);
                        return;
                    }
                    mUserName.setText(null);
                }

                // Rebinding gives every row listeners with its new position after the removal.
                LoginAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Always returns true; the password field is only touched when a password view was given.
     */
    private boolean fillAccountFields(UserData userData) {
        mUserName.setText(userData.getUserName());
        mUserName.setEnabled(true);
        if (mPassword != null) {
            mPassword.setText(userData.getPassword());
            mPassword.setEnabled(true);
        }
        return true;
    }
    /**
     * Stores neither activityName nor mBind, so deleting the last account always clears the name
     * field.
     */
    public LoginAdapter(Context context, ArrayList<UserData> mUsers, TextView mUserName, TextView mPassword,
                        CheckBox checkBox,ImageView mAccountSelect, PopupWindow popView) {
        this.mUsers = mUsers;
        this.context = context;
        this.mUserName = mUserName;
        this.mPassword = mPassword;
        this.cb_mindPassword=checkBox;
        this.popView = popView;
        this.mAccountSelect = mAccountSelect;
    }

    /**
     * The only constructor that stores mBind.
     */
    public LoginAdapter(TextView  mBind, String activityName, Context context, ArrayList<UserData> mUsers, TextView mUserName,
                        TextView mPassword, LinearLayout llUserName,LinearLayout llPassword, ImageView iv_password_delete,
                        CheckBox checkBox,ImageView mAccountSelect, PopupWindow popView) {
        this.mBind = mBind;
        this.mUsers = mUsers;
        this.activityName=activityName;
        this.context = context;
        this.mUserName = mUserName;
        this.mPassword = mPassword;
        this.llUserName=llUserName;
        this.llPassword=llPassword;
        this.iv_password_delete=iv_password_delete;
        this.cb_mindPassword=checkBox;
        this.popView = popView;
        this.mAccountSelect = mAccountSelect;
    }

    public LoginAdapter(String activityName,Context context, ArrayList<UserData> mUsers, TextView mUserName,
                        TextView mPassword, ImageView iv_password_delete,
                        CheckBox checkBox,ImageView mAccountSelect, PopupWindow popView) {
        this.mUsers = mUsers;
        this.activityName=activityName;
        this.context = context;
        this.mUserName = mUserName;
        this.mPassword = mPassword;
        this.iv_password_delete=iv_password_delete;
        this.cb_mindPassword=checkBox;
        this.popView = popView;
        this.mAccountSelect = mAccountSelect;
    }
    public LoginAdapter(String activityName,Context context, ArrayList<UserData> mUsers, TextView mUserName,
                        TextView mPassword,LinearLayout llUserName,LinearLayout llPassword, ImageView iv_password_delete,
                        CheckBox checkBox,ImageView mAccountSelect, PopupWindow popView) {
        this.mUsers = mUsers;
        this.activityName=activityName;
        this.context = context;
        this.mUserName = mUserName;
        this.mPassword = mPassword;
        this.llUserName=llUserName;
        this.llPassword=llPassword;
        this.iv_password_delete=iv_password_delete;
        this.cb_mindPassword=checkBox;
        this.popView = popView;
        this.mAccountSelect = mAccountSelect;
    }

    class ViewHolder {
        private TextView tv;
        private ImageView btn;
    }
}
