/*
 * Stand-in for the Sina Weibo SDK's authorize listener (com.weibo.net.WeiboDialogListener): the
 * stand-in sign-in always completes, so only onComplete is called.
 */
package com.weibo.net;

import android.os.Bundle;

public interface WeiboDialogListener {

    void onComplete(Bundle values);
}
