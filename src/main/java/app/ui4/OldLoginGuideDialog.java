/*
 * Shows a bottom-anchored, full-width login prompt with a name, username, avatar and tip text,
 * plus a login button. The constructor only stores its arguments. onCreate inflates the layout,
 * applies the cancel settings, looks up the views and applies night or day colors, then calls
 * bindLoginInfo with the stored LoginInfo and url. bindLoginInfo fills in defaults and picks the
 * avatar and messages from the download type, skipping any view that is still null, so before
 * onCreate it changes no view. The button's GuideClickListener gets this dialog and the stored
 * download type.
 */
package app.ui4;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.download.parse.DebugLog;
import app.download.parse.RemoteConfig;
import androidx.appcompat.app.AppCompatDialog;
import com.bumptech.glide.Glide;
import de.hdodenhof.circleimageview.CircleImageView;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.LoginInfo;
import photo.video.downloaderforinstagram.vo.User;

public class OldLoginGuideDialog extends AppCompatDialog {

    public Context context;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public TextView tv_fullname, tv_username,tv_tips_message,tv_tips_message_1;
    public CircleImageView iv_profile_pic;
    public LoginInfo loginInfo;
    public String url;

    public OldLoginGuideDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside, LoginInfo loginInfo, String url) {
        super( context, R.style.buttomdialog );
        this.context = context;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.loginInfo = loginInfo;
        this.url = url;


        Log.d( "YCT", "0330>>>>>>>>>OldLoginGuideButtomDialog new一个新的 url=" + url );

        DebugLog.enableDebug( context );

    }

    /**
     * Rebinds the views for a LoginInfo and url. It updates the url field but not loginInfo, and
     * it edits the given object in place, so any defaults set here are seen by every holder of
     * that same instance.
     */
    public void bindLoginInfo(LoginInfo info, String url) {


        this.url = url;
        AnalyticsLogger.trackGuideEvent( this.context, "登录提醒页-B", "页面打开" );

        // A null info becomes a placeholder: private_account as name, empty username and profile
        // url, type TYPE_TOPICS. The empty profile url later skips the Glide load and leaves the
        // layout's own image.
        if (info == null) {
            info = new LoginInfo();
            info.setProfileUrl( "" );
            info.setFullname( context.getString( R.string.private_account ) );
            info.setUsername( "" );
            info.setDownloadType( "TYPE_TOPICS" );
            Log.d( "YCT", "0330>>>>>>>>>old guide setMessage info is null urlTemp=" + url );
            DebugLog.enableDebug( context );
        }

        Log.d( "YCT", "0330>>>>>>>>>old guide setMessage getDownloadType=" + info.getDownloadType() );

        DebugLog.enableDebug( context );

        // An empty type is treated as TYPE_TOPICS, so each later branch sees one of three cases:
        // TYPE_TOPICS, TYPE_TWO_RETRY, or any other value.
        if (TextUtils.isEmpty( info.getDownloadType() )) {
            info.setDownloadType( "TYPE_TOPICS" );
        }
        // Example: with an empty fullname and username "abc", both the name view and the username
        // view show "abc".
        if (TextUtils.isEmpty( info.getFullname() ) && !TextUtils.isEmpty( info.getUsername() )) {
            info.setFullname( info.getUsername() );
        }


        if (iv_profile_pic != null) {
            // Any type other than TYPE_TOPICS shows the lock icon. TYPE_TOPICS loads the avatar as
            // a bitmap, showing default_profile_pic while loading and on error.
            if (!TextUtils.equals( info.getDownloadType(), "TYPE_TOPICS" )) {
                iv_profile_pic.setImageResource( R.drawable.ic_popup_lock_copy );

            } else {
                if (!TextUtils.isEmpty( info.getProfileUrl() )) {
                    Glide.with( context )
                            .load( info.getProfileUrl() )
                            .asBitmap()
                            .placeholder( R.mipmap.default_profile_pic )
                            .error( R.mipmap.default_profile_pic )
                            .into( iv_profile_pic );
                }

            }
        }


        if (tv_fullname != null) {
            tv_fullname.setText( info.getFullname() );
        }
        if (tv_username != null) {
            tv_username.setText( info.getUsername() );
        }

        if (tv_tips_message_1 != null) {
            // The secondary line is visible only for TYPE_TWO_RETRY and is hidden for every other
            // type.
            if (TextUtils.equals( info.getDownloadType(), "TYPE_TWO_RETRY" )) {
                tv_tips_message_1.setVisibility( View.VISIBLE );
                tv_tips_message_1.setText( context.getResources().getString( R.string.latest_instagram_update_requires_login ) );
            } else {
                tv_tips_message_1.setVisibility( View.GONE );
            }
        }

        // Returning here skips only the main tip; every view update above has already been
        // applied.
        if (tv_tips_message == null) {
            return;
        }
        if (TextUtils.equals( info.getDownloadType(), "TYPE_TOPICS" )) {
            tv_tips_message.setText( RemoteConfig.getConfigString( context, R.string.login_tip, "loginTip" ) );
        } else if (TextUtils.equals( info.getDownloadType(), "TYPE_TWO_RETRY" )) {
            // Shows the second part of private_post_dialog, split on a blank line and rendered as
            // HTML; the resource must contain that blank-line separator, or indexing [1] throws.
            tv_tips_message.setText( Html.fromHtml( context.getResources().getString( R.string.private_post_dialog ).split( "\n\n" )[1] ) );
        } else {
            tv_tips_message.setText( R.string.login_instagram_download_story );
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.get_dia_old_remind_login );
        // The cancel settings given to the constructor are applied here, once the content view
        // exists.
        this.setCancelable( cancelable );
        this.setCanceledOnTouchOutside( canceledOnTouchOutside );

        Window window = this.getWindow();
        window.setGravity( Gravity.BOTTOM );
        //与窗体的左右下（左中右）对齐
        WindowManager.LayoutParams lp = window.getAttributes();

        // Full width with a height that fits the content, together with bottom gravity, makes the
        // dialog sit as a sheet across the bottom of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (WindowManager.LayoutParams.WRAP_CONTENT);

        window.setAttributes( lp );

        // Clears the shared static loginGuideBlocked flag each time this dialog is created.
        AnalyticsLogger.loginGuideBlocked = false;

        RelativeLayout login_layout = findViewById( R.id.login_layout );
        tv_fullname = findViewById( R.id.tv_fullname );
        tv_username = findViewById( R.id.tv_username );
        tv_tips_message = findViewById( R.id.tv_tips_message );
        tv_tips_message_1 = findViewById( R.id.tv_tips_message_1 );

        // The night-mode setting switches both the background image and the color of all four text
        // views, so the layout must contain each of these ids.
        if (User.getInstance( context ).isNightMode()) {
            //黑暗模式
            login_layout.setBackgroundResource( R.mipmap.img_private_dark );

            tv_fullname.setTextColor( context.getResources().getColor( R.color.colorLoginText ) );
            tv_username.setTextColor( context.getResources().getColor( R.color.colorLoginText ) );
            tv_tips_message.setTextColor( context.getResources().getColor( R.color.colorLoginText ) );
            tv_tips_message_1.setTextColor( context.getResources().getColor( R.color.colorLoginText ) );

        } else {
            login_layout.setBackgroundResource( R.mipmap.img_private );

            //正常模式
            tv_fullname.setTextColor( context.getResources().getColor( R.color.colorLoginTextLight ) );
            tv_username.setTextColor( context.getResources().getColor( R.color.colorLoginTextLight ) );
            tv_tips_message.setTextColor( context.getResources().getColor( R.color.colorLoginTextLight ) );
            tv_tips_message_1.setTextColor( context.getResources().getColor( R.color.colorLoginTextLight ) );
        }

        // The avatar view has to be found before bindLoginInfo runs, or the avatar branch there is
        // skipped.
        iv_profile_pic = findViewById( R.id.iv_profile_pic );

        TextView btn_login_ig = findViewById( R.id.btn_login_ig );

        bindLoginInfo( loginInfo, url );

        String text = RemoteConfig.getConfigString( context, R.string.login_btn_desc, "loginBtnDesc" );
        btn_login_ig.setText( text );

        // Passes the stored type, which bindLoginInfo has already defaulted when loginInfo is
        // non-null, or an empty string when loginInfo is null, since the placeholder built for
        // null is never stored. Example: a loginInfo with an empty type passes TYPE_TOPICS, and a
        // null loginInfo passes "".
        btn_login_ig.setOnClickListener( new GuideClickListener(this, loginInfo != null ? loginInfo.getDownloadType() : ""));

    }

}
