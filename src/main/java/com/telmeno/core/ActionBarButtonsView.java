/*
 * Renders a list of web-page action-bar buttons into a LinearLayout and turns taps into JavaScript
 * run on the bound DWebView. bind must come first: it stores the list, container and web view,
 * then either inflates one view per bean, each tagged with its list index, or, for the more type,
 * a single button that opens a MoreMenuPopup listing the beans with this object as its listener.
 * Both paths end in onButtonClick, which looks the bean up by index and runs its script. After
 * release clears the web view and container and releases the popup, onButtonClick does nothing.
 */
package com.telmeno.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.adcore.web.WebViewHelper;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonBean;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonList;

import unnamed.StringDecryptor;

import wendu.dsbridge.DWebView;

public class ActionBarButtonsView implements ButtonClickListener {
    public Context context;
    private LinearLayout container;
    private DWebView webView;
    /**
     * Created on the first more-type bind and reused by later binds; release nulls it, so the next
     * bind creates a fresh popup.
     */
    private MoreMenuPopup moreMenu;
    public ActionBarButtonList buttons;

    public ActionBarButtonsView(Context cxt) {
        this.context = cxt;
    }

    public void release() {
        webView = null;
        container = null;
        if (moreMenu != null) {
            moreMenu.release();
            moreMenu = null;
        }
    }

    public void bind(ActionBarButtonList buttons, LinearLayout container, DWebView webview) {
        this.buttons = buttons;
        this.webView = webview;
        this.container = container;
        // Clearing first keeps child positions in step with list indexes. In the more branch it
        // also leaves the more button as child 0, which onButtonClick relies on.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (!buttons.isMoreType()) {
            int index = 0;
            for (ActionBarButtonBean bean : buttons.getButtons()) {
                RelativeLayout buttonLayout = (RelativeLayout) inflater.inflate(R.layout.ssdk_webview_action_bar_button,
                        null);
                container.addView(buttonLayout);
                // Type 0 shows an icon, type 1 shows text, anything else shows both
                if (bean.getType() == 0) {
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    String src = bean.getSrc();
                    imageLoader.displayImage(src, (ImageView) buttonLayout.findViewById(R.id.icon));
                    buttonLayout.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                } else if (bean.getType() == 1) {
                    ((TextView) buttonLayout.findViewById(R.id.text)).setText(bean.getSrc());
                    buttonLayout.findViewById(R.id.text).setVisibility(View.VISIBLE);
                } else {
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    String src = bean.getSrc();
                    imageLoader.displayImage(src, (ImageView) buttonLayout.findViewById(R.id.icon));
                    buttonLayout.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                    ((TextView) buttonLayout.findViewById(R.id.text2)).setText(bean.getText());
                    buttonLayout.findViewById(R.id.text2).setVisibility(View.VISIBLE);
                }
                if (bean.hasRedPoint()) {
                    buttonLayout.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
                }
                // The tag holds the list position, and the shared click listener reads it back to
                // find the bean; for example, the third button gets tag 2.
                buttonLayout.setTag(Integer.valueOf(index));
                buttonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int clickedIndex = (Integer) view.getTag();
                        ActionBarButtonsView.this.onButtonClick(clickedIndex);
                        ActionBarButtonBean clickedBean = ActionBarButtonsView.this.buttons.getButtons().get(clickedIndex);
                        // The red dot is cleared after the script is sent. Only this bean's flag
                        // and this view's dot change.
                        if (clickedBean.hasRedPoint()) {
                            clickedBean.clearRedPoint();
                            view.findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
                        }
                    }
                });
                index++;
            }
        } else {
            RelativeLayout moreButton = (RelativeLayout) inflater.inflate(R.layout.ssdk_webview_action_bar_button_more, null);
            container.addView(moreButton);
            if (buttons.hasRedpoint()) {
                moreButton.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
            }
            if (moreMenu == null) {
                moreMenu = new MoreMenuPopup(this.context);
            }
            moreMenu.setButtons(buttons.getButtons(), this);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The x offset puts the popup's right edge 30% of the way into the button. For
                    // example, a popup width of 300 and a button width of 100 give -300 + 30 =
                    // -270.
                    ActionBarButtonsView.this.moreMenu.showAsDropDown(moreButton,
                            -ActionBarButtonsView.this.moreMenu.getWidth() + (int) (moreButton.getWidth() * 0.3F), 0);
                }
            });
        }
    }

    @Override
    public void onButtonClick(int index) {
        // Returns without effect once release has cleared webView. The script sent is a
        // StringDecryptor.decrypt prefix followed by the bean's own JavaScript.
        if (webView != null && buttons.getButtons().get(index) != null) {
            ActionBarButtonBean bean = buttons.getButtons().get(index);
            WebViewHelper.runJavascript(webView, StringDecryptor.decrypt("") + bean.getJavascript());
            // In the more layout the single more button is child 0 of the container. Its dot is
            // hidden once the list reports no remaining red points.
            if (buttons.isMoreType() && !buttons.hasRedpoint()) {
                container.getChildAt(0).findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
            }
        }
    }
}
