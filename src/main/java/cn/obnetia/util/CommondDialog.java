/*
 * Wraps the app's common social actions (send a message, report, call, send a gift, follow, block,
 * like, delete a message, the 放电 feature, and 免打扰 on and off), plus an update check, behind one
 * helper bound to a Context and the application object. Each action runs as an AsyncTask. The task
 * shows the shared loading dialog before it starts, posts form parameters through
 * HttpUtils.DoHttpPost on the worker thread, wraps the response stream in an XmlResult, and
 * handles the status on the UI thread. Status 200 means success and leads to
 * OnResultListener.onOk. Any other outcome goes through ResultHandler, which shows a toast and may
 * pick an activity class, and then to onErr. Every task is started and tracked by putAsyncTask, so
 * one clearAsyncTask call cancels them all.
 */
package cn.obnetia.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.obnetia.BaseApplication;
import cn.obnetia.BaseDialog;
import cn.obnetia.R;
import cn.obnetia.activity.LoginActivity;
import cn.obnetia.activity.chargecenter.ChargeActivity;
import cn.obnetia.dialog.CallUserDialog;
import cn.obnetia.dialog.FlippingLoadingDialog;
import cn.obnetia.dialog.ReportDialog;
import cn.obnetia.dialog.SendGiftDialog;
import cn.obnetia.dialog.SendUserMessageDialog;
import cn.obnetia.entity.Gift;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.view.HandyTextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The show methods build their requests from final parameters captured by anonymous classes.
 * Status handling is the same pattern repeated in each onPostExecute, so a change to how success
 * or failure is judged has to be made in every one of them.
 */
public class CommondDialog {
    /**
     * Holds every task started by putAsyncTask, whether it is still running or has finished.
     * Entries leave the list only in clearAsyncTask.
     */
    protected List<AsyncTask<Void, Void, XmlResult>> mAsyncTasks = new ArrayList<>();

    /**
     * Used for the loading dialog, confirmation dialogs, toasts, the package lookup and starting
     * the download intent. It may be null; the constructor and CheckAppVersion check for that, and
     * the other methods do not.
     */
    private Context mContext;
    /**
     * Passed to every HttpUtils.DoHttpPost call and to the custom dialogs' init. CheckAppVersion
     * also stores the installed version code on it.
     */
    private BaseApplication mApplication;

    /**
     * The listeners below read the dialog through this field rather than through the parameter. A
     * later call to the same show method therefore replaces the dialog that an earlier dialog's
     * buttons and tasks act on.
     */
    protected SendUserMessageDialog mSendUserMessageDialog;
    protected ReportDialog mReportDialog;
    protected CallUserDialog mCallUserDialog;
    protected SendGiftDialog mSendGiftDialog;

    /**
     * One instance is shared by all tasks. When two requests overlap, the first one to finish
     * dismisses it, even though the other request is still running.
     */
    protected FlippingLoadingDialog mLoadingDialog;

    public CommondDialog(Context context, BaseApplication application) {
        mContext = context;
        mApplication = application;
        if (mContext != null) {
            // The loading dialog is built only when a Context exists. With a null context it stays
            // null, and only CheckAppVersion's background step guards against that case.
            mLoadingDialog = new FlippingLoadingDialog(mContext, "请求提交中");
        }
    }

    /**
     * AsyncTask.execute starts the task at once and returns the same task, so the list stores the
     * live task. Callers must call this on the UI thread, because onPreExecute runs synchronously
     * on the calling thread.
     */
    protected void putAsyncTask(AsyncTask<Void, Void, XmlResult> asyncTask) {
        mAsyncTasks.add(asyncTask.execute());
    }

    /**
     * Meant for when the host screen goes away. AsyncTask.cancel(true) may interrupt the worker
     * thread. A cancelled task runs onCancelled instead of onPostExecute, so after this call none
     * of its toasts, dialog dismissals or listener callbacks fire.
     */
    protected void clearAsyncTask() {
        for (AsyncTask<Void, Void, XmlResult> asyncTask : mAsyncTasks) {
            // Tasks that were already cancelled are skipped. Finished tasks still receive cancel,
            // which has no effect on them.
            if (asyncTask != null && !asyncTask.isCancelled()) {
                asyncTask.cancel(true);
            }
        }
        // The list is emptied whatever each cancel returned, so the next request starts with an
        // empty list.
        mAsyncTasks.clear();
    }

    /**
     * A null text keeps whatever label the shared dialog last showed, which may be the label from
     * a different action.
     */
    protected void showLoadingDialog(String text) {
        if (text != null) {
            mLoadingDialog.setText(text);
        }
        mLoadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // The isShowing check lets every onPostExecute call this without knowing whether this
        // task's dialog is still up. Another overlapping task may already have closed it.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Turns a failed XmlResult into a toast and an optional activity for the caller to open.
     * Example: a null result shows the generic retry toast and returns null. State 0 shows the
     * login-expired toast and returns LoginActivity.class. Any other state, such as 2, shows the
     * server's own message from GetResultMsg and returns null. Callers pass the returned class
     * unchanged to onErr, except the call and gift flows, which may replace a null with
     * ChargeActivity.
     */
    protected Class<?> ResultHandler(XmlResult result) {
        if (result == null) {
            showCustomToast("操作失败，请重试！");
        } else {
            // State 0 is the only state that yields a class here. Callers reach this method only
            // when the state is not 200.
            if (result.GetResultState() == 0) {
                showCustomToast("您还未登录或登录超时，请重新登录！");
                return LoginActivity.class;
            } else {
                showCustomToast(result.GetResultMsg());
            }
        }

        return null;
    }


    /**
     * 检测新版本，有新版本时提示用浏览器下载
     */
    public void CheckAppVersion(final boolean IsShowTip) {
        // IsShowTip only controls the loading dialog, the error toast and the up-to-date toast.
        // The new-version prompt appears whether it is true or false, so a silent check can still
        // interrupt the user.
        putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // On a silent check (IsShowTip false) no loading dialog is shown, so the null
                // mLoadingDialog of a context-less instance is never touched here.
                if (IsShowTip) {
                    showLoadingDialog("正在检测更新,请稍后...");
                }

            }

            @Override
            protected XmlResult doInBackground(Void... params) {
                InputStream inputStream = null;
                try {
                    // This is the only path that returns a null result. onPostExecute then takes
                    // its error branch.
                    if (mContext == null) {
                        return null;
                    }

                    PackageInfo packageInfo = null;
                    // The version code is stored on the application before the request is posted.
                    // If the package lookup fails, the stored value is left unchanged and the
                    // request is still sent.
                    try {
                        packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                        mApplication.setVersionCode(packageInfo.versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // The request carries no parameters of its own. Anything the server needs must
                    // come from HttpUtils or the application object.
                    Map<String, String> parms = new HashMap<String, String>();

                    inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_checkversion, parms, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is reached even when the post threw and inputStream stayed null. The result
                // is therefore non-null here, and what XmlResult makes of a null stream decides
                // which branch below runs.
                return new XmlResult(inputStream);
            }

            @Override
            protected void onPostExecute(XmlResult result) {
                super.onPostExecute(result);
                if (IsShowTip) {
                    dismissLoadingDialog();
                }

                // A null result or state -1 counts as a failed check. The error toast appears only
                // when IsShowTip is true.
                if (result == null || result.GetResultState() == -1) {
                    if (IsShowTip) {
                        showCustomToast("检测版本出错");
                    }
                } else {
                    // State 200 only produces a toast, and only when the user asked for feedback.
                    // It never opens the prompt.
                    if (result.GetResultState() == 200 && IsShowTip) {
                        showCustomToast("已是最新版");
                    }
                    // Both -100 and -200 lead to the same download prompt. Other states, apart
                    // from 200 and -1, are silently ignored.
                    if (result.GetResultState() == -100 || result.GetResultState() == -200) {

                        // The download address is read from the "appurl" entry of the parsed
                        // response map and captured for the confirm button.
                        final String appurlString = result.getMapContent().get("appurl");
                        BaseDialog mBackDialog = BaseDialog.getDialog(mContext, "版本检测", "发现新版本，确定下载最新版本吗?", "确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                showCustomToast("开始下载优聊最新版");
                                // ACTION_VIEW hands the address to whichever installed app handles
                                // it, normally a browser. The app itself downloads nothing.
                                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(appurlString));
                                mContext.startActivity(it);
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });

                        // Gives the confirm button the shared submit style. The same call appears
                        // in every BaseDialog confirmation in this class.
                        mBackDialog.setButton1Background(R.drawable.btn_default_popsubmit);
                        mBackDialog.show();
                    }
                }
            }
        });

    }


    /**
     * Installs confirm and cancel handlers on the caller's dialog, then shows it. The send runs
     * only after validation passes. On a failed send the dialog stays open for another try, and
     * onErr reports the outcome.
     */
    public void showSendMessageDialog(final SquareByUserInfo mPeople, SendUserMessageDialog sendUserMessageDialog, final OnResultListener mOnResultListener) {
        mSendUserMessageDialog = sendUserMessageDialog;
        mSendUserMessageDialog.init(mPeople, mApplication, "发送", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The length limits are inclusive. Example: 2 characters are rejected with the
                // minimum toast, 3 and 140 are accepted, and 141 is rejected with the maximum
                // toast. The code does not dismiss the dialog on a validation failure.
                if (mSendUserMessageDialog.getMessageContent().length() < 3) {
                    showCustomToast("消息最短为3个字！");
                } else if (mSendUserMessageDialog.getMessageContent().length() > 140) {
                    showCustomToast("消息最长为140个字！");
                } else {
                    // A new task is created on each confirm click. Repeated clicks while a send is
                    // in flight start several sends.
                    putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showLoadingDialog("正在发送站内信,请稍后...");
                        }

                        @Override
                        protected XmlResult doInBackground(Void... params) {
                            InputStream inputStream = null;
                            try {
                                Map<String, String> parms = new HashMap<String, String>();
                                // The user id is converted to its decimal string form, because
                                // every form value is a String.
                                parms.put("UserId", mPeople.getUserId() + "");
                                // The content is read again on the worker thread at send time, not
                                // captured at click time.
                                parms.put("MessageContent", mSendUserMessageDialog.getMessageContent());

                                inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_commond_sendmessage, parms, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return new XmlResult(inputStream);
                        }

                        @Override
                        protected void onPostExecute(XmlResult result) {
                            super.onPostExecute(result);

                            dismissLoadingDialog();
                            // cls stays null on success, so onOk always receives a null class from
                            // this flow.
                            Class<?> cls = null;
                            if (result != null && result.GetResultState() == 200) {
                                // The dialog is closed only after a confirmed success, so a
                                // failure leaves the typed text in place.
                                mSendUserMessageDialog.dismiss();
                                showCustomToast("消息发送成功！");

                                if (mOnResultListener != null) {
                                    mOnResultListener.onOk(result, cls);
                                }
                            } else {
                                // The login redirect, if any, comes from ResultHandler. This flow
                                // adds no special cases of its own.
                                cls = ResultHandler(result);
                                if (mOnResultListener != null) {
                                    mOnResultListener.onErr(result, cls);
                                }
                            }
                        }
                    });

                }

            }
        }, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling closes the dialog and notifies the listener. Tasks already started by
                // earlier confirm clicks keep running.
                mSendUserMessageDialog.dismiss();

                if (mOnResultListener != null) {
                    mOnResultListener.onCancel();
                }

            }
        });
        mSendUserMessageDialog.show();
    }

    /**
     * Same flow as the message dialog, with a 10 to 140 character inclusive limit on the
     * description. Example: a 9-character description is rejected and a 10-character one is sent.
     */
    public void showReportDialog(final SquareByUserInfo mPeople, ReportDialog sendReportDialog, final OnResultListener mOnResultListener) {
        mReportDialog = sendReportDialog;
        mReportDialog.init(mPeople, mApplication, "提交", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mReportDialog.getReportContent().length() < 10) {
                    showCustomToast("描述最短为10个字！");
                } else if (mReportDialog.getReportContent().length() > 140) {
                    showCustomToast("描述最长为140个字！");
                } else {
                    putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showLoadingDialog("正在提交举报信息,请稍后...");
                        }

                        @Override
                        protected XmlResult doInBackground(Void... params) {
                            InputStream inputStream = null;
                            try {
                                Map<String, String> parms = new HashMap<String, String>();
                                parms.put("UserId", mPeople.getUserId() + "");
                                // IsReport is always "1" from this dialog, and the title and
                                // content are read from the dialog at send time.
                                parms.put("IsReport", "1");
                                parms.put("ReportTitle", mReportDialog.getReportTitle());
                                parms.put("ReportContent", mReportDialog.getReportContent());

                                inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_commond_report, parms, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return new XmlResult(inputStream);
                        }

                        @Override
                        protected void onPostExecute(XmlResult result) {
                            super.onPostExecute(result);

                            dismissLoadingDialog();
                            Class<?> cls = null;
                            if (result != null && result.GetResultState() == 200) {
                                mReportDialog.dismiss();
                                // The success toast also tells the user that the reported account
                                // was added to their blacklist. This client does not update any
                                // blacklist state itself.
                                showCustomToast("举报成功！同时已将该用户加入您的黑名单中。");

                                if (mOnResultListener != null) {
                                    mOnResultListener.onOk(result, cls);
                                }
                            } else {
                                // Failures leave the report dialog open so the user can retry.
                                cls = ResultHandler(result);
                                if (mOnResultListener != null) {
                                    mOnResultListener.onErr(result, cls);
                                }
                            }
                        }
                    });

                }

            }
        }, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mReportDialog.dismiss();

                if (mOnResultListener != null) {
                    mOnResultListener.onCancel();
                }

            }
        });
        mReportDialog.show();
    }

    /**
     * Asks for confirmation in a BaseDialog first, then deletes by message id. Only MessageId goes
     * into the request. The cancel button only closes the prompt, and this flow never calls
     * onCancel.
     */
    public void showDeleteMessageDialog(final SquareByUserInfo mPeople, final int MessageId, final OnResultListener mOnResultListener) {
        BaseDialog mBackDialog = BaseDialog.getDialog(mContext, "提示", "确认删除消息吗?", "确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The prompt is dismissed before the task starts, so the shared loading dialog
                // replaces it on screen.
                dialog.dismiss();
                putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showLoadingDialog("正在删除消息,请稍后...");
                    }

                    @Override
                    protected XmlResult doInBackground(Void... params) {
                        InputStream inputStream = null;
                        try {
                            Map<String, String> parms = new HashMap<String, String>();
                            // MessageId is sent as its decimal string, for example 57 becomes
                            // "57".
                            parms.put("MessageId", MessageId + "");

                            inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_commond_deletemessage, parms, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return new XmlResult(inputStream);
                    }

                    @Override
                    protected void onPostExecute(XmlResult result) {
                        super.onPostExecute(result);

                        dismissLoadingDialog();
                        Class<?> cls = null;
                        if (result != null && result.GetResultState() == 200) {
                            showCustomToast("消息删除成功");

                            if (mOnResultListener != null) {
                                mOnResultListener.onOk(result, cls);
                            }
                        } else {
                            cls = ResultHandler(result);
                            if (mOnResultListener != null) {
                                mOnResultListener.onErr(result, cls);
                            }
                        }
                    }
                });
            }
        }, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        mBackDialog.setButton1Background(R.drawable.btn_default_popsubmit);
        mBackDialog.show();
    }

    /**
     * Unlike the message and gift flows, the call dialog is closed as soon as the user confirms,
     * and the result is reported only through a toast and the listener.
     */
    public void showCallUserDialog(final SquareByUserInfo mPeople, CallUserDialog callUserDialog, final OnResultListener mOnResultListener) {
        mCallUserDialog = callUserDialog;
        mCallUserDialog.init(mPeople, mApplication, "确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCallUserDialog.dismiss();
                putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showLoadingDialog("正在处理呼叫请求,请稍后...");
                    }

                    @Override
                    protected XmlResult doInBackground(Void... params) {
                        InputStream inputStream = null;
                        try {
                            Map<String, String> parms = new HashMap<String, String>();
                            parms.put("UserId", mPeople.getUserId() + "");

                            inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_commond_calluser, parms, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return new XmlResult(inputStream);
                    }

                    @Override
                    protected void onPostExecute(XmlResult result) {
                        super.onPostExecute(result);

                        dismissLoadingDialog();
                        Class<?> cls = null;
                        if (result != null && result.GetResultState() == 200) {
                            // A success toast only means the server accepted the call request. The
                            // phone connection is set up outside this code.
                            showCustomToast("呼叫成功，系统正在接通您与对方的电话！");

                            if (mOnResultListener != null) {
                                mOnResultListener.onOk(result, cls);
                            }
                        } else {

                            cls = ResultHandler(result);
                            // State 2 sends the user to ChargeActivity, but only when
                            // ResultHandler chose no class. Example: state 2 makes ResultHandler
                            // show the server message and return null, so cls becomes
                            // ChargeActivity.class. State 0 keeps LoginActivity.class.
                            if (cls == null && result != null && result.GetResultState() == 2) {
                                cls = ChargeActivity.class;
                            }

                            if (mOnResultListener != null) {
                                mOnResultListener.onErr(result, cls);
                            }
                        }
                    }
                });
            }
        }, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCallUserDialog.dismiss();

                if (mOnResultListener != null) {
                    mOnResultListener.onCancel();
                }

            }
        });
        mCallUserDialog.show();
    }

    /**
     * Sends the chosen gift to the user after confirmation. The gift dialog stays visible behind
     * the loading dialog until the request finishes.
     */
    public void showSendGiftDialog(final SquareByUserInfo mPeople, final Gift mGift, SendGiftDialog sendGiftDialog, final OnResultListener mOnResultListener) {
        mSendGiftDialog = sendGiftDialog;
        mSendGiftDialog.init(mPeople, mGift, mApplication, "确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showLoadingDialog("正在赠送礼物,请稍后...");
                    }

                    @Override
                    protected XmlResult doInBackground(Void... params) {
                        InputStream inputStream = null;
                        try {
                            Map<String, String> parms = new HashMap<String, String>();
                            parms.put("UserId", mPeople.getUserId() + "");
                            // GiftId is read from the Gift object when the task runs, and
                            // GiftCount is fixed at "1", so one confirm click sends exactly one
                            // gift.
                            parms.put("GiftId", mGift.GiftId + "");
                            parms.put("GiftCount", 1 + "");

                            inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_giftshop_send, parms, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return new XmlResult(inputStream);
                    }

                    @Override
                    protected void onPostExecute(XmlResult result) {
                        super.onPostExecute(result);

                        // The gift dialog is closed on every outcome, success or failure, before
                        // the result is examined.
                        mSendGiftDialog.dismiss();
                        dismissLoadingDialog();
                        Class<?> cls = null;
                        if (result != null && result.GetResultState() == 200) {
                            showCustomToast("礼物赠送成功！");

                            if (mOnResultListener != null) {
                                mOnResultListener.onOk(result, cls);
                            }
                        } else {
                            cls = ResultHandler(result);
                            // Gets the same ChargeActivity fallback for state 2 as the call flow,
                            // applied only when ResultHandler returned null.
                            if (cls == null && result != null && result.GetResultState() == 2) {
                                cls = ChargeActivity.class;
                            }

                            if (mOnResultListener != null) {
                                mOnResultListener.onErr(result, cls);
                            }
                        }
                    }
                });
            }
        }, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSendGiftDialog.dismiss();

                if (mOnResultListener != null) {
                    mOnResultListener.onCancel();
                }

            }
        });
        mSendGiftDialog.show();
    }

    /**
     * No dialog is shown here; the request starts immediately. IsAttention describes the current
     * state. true posts to the remove endpoint, and false posts to the add endpoint. IsFans only
     * changes the success toast.
     */
    public void showAddFriendDialog(final SquareByUserInfo mPeople, final boolean IsAttention, final boolean IsFans, final OnResultListener mOnResultListener) {
        putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The loading text follows the same IsAttention flag that picks the endpoint
                // below, so the two must stay in step.
                if (IsAttention) {
                    showLoadingDialog("正在取消关注,请稍后...");
                } else {
                    showLoadingDialog("正在关注,请稍后...");
                }
            }

            @Override
            protected XmlResult doInBackground(Void... params) {
                InputStream inputStream = null;
                try {
                    Map<String, String> parms = new HashMap<String, String>();
                    parms.put("UserId", mPeople.getUserId() + "");
                    if (!IsAttention) {
                        inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_commond_attention_add, parms, false);
                    } else {
                        inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_commond_attention_del, parms, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new XmlResult(inputStream);
            }

            @Override
            protected void onPostExecute(XmlResult result) {
                super.onPostExecute(result);
                dismissLoadingDialog();
                Class<?> cls = null;
                if (result != null && result.GetResultState() == 200) {

                    if (IsAttention) {
                        showCustomToast("取消关注成功");
                    } else {
                        // When IsFans is true, the success toast says the two users are now
                        // friends. Otherwise it says they become friends once both follow each
                        // other. The client keeps no friend state itself.
                        if (IsFans) {
                            showCustomToast("关注成功,成为好友！");
                        } else {
                            showCustomToast("关注成功,相互关注后即成成为好友！");
                        }
                    }

                    if (mOnResultListener != null) {
                        mOnResultListener.onOk(result, cls);
                    }
                } else {
                    cls = ResultHandler(result);
                    if (mOnResultListener != null) {
                        mOnResultListener.onErr(result, cls);
                    }
                }
            }
        });
    }

    /**
     * Toggles the blacklist with no confirmation. IsBlank true means the user is already blocked,
     * so the remove endpoint is posted; false posts the add endpoint.
     */
    public void showAddBlankNameDialog(final SquareByUserInfo mPeople, final boolean IsBlank, final OnResultListener mOnResultListener) {
        putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (IsBlank) {
                    showLoadingDialog("正在移除黑名单,请稍后...");
                } else {
                    showLoadingDialog("正在添加黑名单,请稍后...");
                }
            }

            @Override
            protected XmlResult doInBackground(Void... params) {
                InputStream inputStream = null;
                try {
                    Map<String, String> parms = new HashMap<String, String>();
                    parms.put("UserId", mPeople.getUserId() + "");
                    // The endpoint choice is the inverse of the flag, matching the loading text
                    // chosen in onPreExecute.
                    if (!IsBlank) {
                        inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_commond_blankname_add, parms, false);
                    } else {
                        inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_commond_blankname_del, parms, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new XmlResult(inputStream);
            }

            @Override
            protected void onPostExecute(XmlResult result) {
                super.onPostExecute(result);

                dismissLoadingDialog();
                Class<?> cls = null;
                if (result != null && result.GetResultState() == 200) {

                    if (IsBlank) {
                        showCustomToast("移除黑名单成功");
                    } else {
                        showCustomToast("添加黑名单成功！");
                    }

                    if (mOnResultListener != null) {
                        mOnResultListener.onOk(result, cls);
                    }
                } else {
                    cls = ResultHandler(result);
                    if (mOnResultListener != null) {
                        mOnResultListener.onErr(result, cls);
                    }
                }
            }
        });
    }

    /**
     * Sends a single like for the user with no confirmation. There is no toggle, so repeated calls
     * post repeated requests.
     */
    public void showZanDialog(final SquareByUserInfo mPeople, final OnResultListener mOnResultListener) {
        putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoadingDialog("正在提交赞请求,请稍后...");
            }

            @Override
            protected XmlResult doInBackground(Void... params) {
                InputStream inputStream = null;
                try {
                    Map<String, String> parms = new HashMap<String, String>();
                    parms.put("UserId", mPeople.getUserId() + "");
                    inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_commond_zan, parms, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new XmlResult(inputStream);
            }

            @Override
            protected void onPostExecute(XmlResult result) {
                super.onPostExecute(result);
                dismissLoadingDialog();
                Class<?> cls = null;
                if (result != null && result.GetResultState() == 200) {
                    showCustomToast("赞成功");
                    if (mOnResultListener != null) {
                        mOnResultListener.onOk(result, cls);
                    }
                } else {
                    cls = ResultHandler(result);
                    if (mOnResultListener != null) {
                        mOnResultListener.onErr(result, cls);
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation first, then posts an empty parameter map. The one-hour duration
     * appears only in the prompt text and is not sent with the request.
     */
    public void showFangdianDialog(final OnResultListener mOnResultListener) {
        BaseDialog mBackDialog = BaseDialog.getDialog(mContext, "放电", "放电后其他用户更容易找到你，确认要放电一小时吗?", "确认放电", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The prompt is dismissed before the task starts. The cancel button only closes
                // the prompt and never reaches the listener.
                dialog.dismiss();
                putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showLoadingDialog("正在放电,请稍后...");
                    }

                    @Override
                    protected XmlResult doInBackground(Void... params) {
                        InputStream inputStream = null;
                        try {
                            Map<String, String> parms = new HashMap<String, String>();

                            inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_commond_fangdian, parms, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return new XmlResult(inputStream);
                    }

                    @Override
                    protected void onPostExecute(XmlResult result) {
                        super.onPostExecute(result);

                        dismissLoadingDialog();
                        Class<?> cls = null;
                        if (result != null && result.GetResultState() == 200) {
                            showCustomToast("放电成功");

                            if (mOnResultListener != null) {
                                mOnResultListener.onOk(result, cls);
                            }
                        } else {
                            cls = ResultHandler(result);
                            if (mOnResultListener != null) {
                                mOnResultListener.onErr(result, cls);
                            }
                        }
                    }
                });
            }
        }, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        mBackDialog.setButton1Background(R.drawable.btn_default_popsubmit);
        mBackDialog.show();
    }

    /**
     * Same confirmation flow as 放电, for turning on 免打扰. The one-day period is stated only in the
     * prompt text and is not a request parameter.
     */
    public void showMiandaraoDialog(final OnResultListener mOnResultListener) {
        BaseDialog mBackDialog = BaseDialog.getDialog(mContext, "设置免打扰", "设置免打扰后其他用户将不能呼叫您，确认要设置免打扰一天吗?", "确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showLoadingDialog("正在设置免打扰,请稍后...");
                    }

                    @Override
                    protected XmlResult doInBackground(Void... params) {
                        InputStream inputStream = null;
                        try {
                            Map<String, String> parms = new HashMap<String, String>();

                            inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_commond_miandarao, parms, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return new XmlResult(inputStream);
                    }

                    @Override
                    protected void onPostExecute(XmlResult result) {
                        super.onPostExecute(result);

                        dismissLoadingDialog();
                        Class<?> cls = null;
                        if (result != null && result.GetResultState() == 200) {
                            showCustomToast("设置免打扰成功");

                            if (mOnResultListener != null) {
                                mOnResultListener.onOk(result, cls);
                            }
                        } else {
                            cls = ResultHandler(result);
                            if (mOnResultListener != null) {
                                mOnResultListener.onErr(result, cls);
                            }
                        }
                    }
                });
            }
        }, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        mBackDialog.setButton1Background(R.drawable.btn_default_popsubmit);
        mBackDialog.show();
    }

    /**
     * Confirmation flow for turning 免打扰 off. It posts an empty parameter map to the endpoint named
     * below and reports the outcome the same way as the other confirmation flows.
     */
    public void showQuxiaoMiandaraoDialog(final OnResultListener mOnResultListener) {
        BaseDialog mBackDialog = BaseDialog.getDialog(mContext, "取消免打扰", "确认要取消免打扰吗?", "确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showLoadingDialog("正在取消免打扰,请稍后...");
                    }

                    @Override
                    protected XmlResult doInBackground(Void... params) {
                        InputStream inputStream = null;
                        try {
                            Map<String, String> parms = new HashMap<String, String>();

                            inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_commond_quxiaofangdian, parms, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return new XmlResult(inputStream);
                    }

                    @Override
                    protected void onPostExecute(XmlResult result) {
                        super.onPostExecute(result);

                        dismissLoadingDialog();
                        Class<?> cls = null;
                        if (result != null && result.GetResultState() == 200) {
                            showCustomToast("取消免打扰成功");

                            if (mOnResultListener != null) {
                                mOnResultListener.onOk(result, cls);
                            }
                        } else {
                            cls = ResultHandler(result);
                            if (mOnResultListener != null) {
                                mOnResultListener.onErr(result, cls);
                            }
                        }
                    }
                });
            }
        }, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        mBackDialog.setButton1Background(R.drawable.btn_default_popsubmit);
        mBackDialog.show();
    }

    /**
     * A new view is inflated from the common_toast layout on every call, and the text goes into
     * its HandyTextView. This needs a non-null mContext and must run on the UI thread, which holds
     * for all callers because they call it from onPreExecute, onPostExecute or click handlers.
     */
    protected void showCustomToast(String text) {
        View toastRoot = LayoutInflater.from(mContext).inflate(R.layout.common_toast, null);
        ((HandyTextView) toastRoot.findViewById(R.id.toast_text)).setText(text);
        Toast toast = new Toast(mContext);
        // The toast is centred with no offset and uses the short duration.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Callback for the caller, delivered on the UI thread from onPostExecute or from a dialog's
     * cancel button. onCancel fires only from the message, report, call and gift dialogs. The
     * confirmation-prompt flows and the immediate actions never call it.
     */
    public interface OnResultListener {
        /**
         * Reached only for status 200. cls is always null in the shown flows.
         */
        void onOk(XmlResult result, Class<?> cls);

        /**
         * cls is null, LoginActivity.class when the state is 0, or ChargeActivity.class when the
         * state is 2 in the call and gift flows. result may be null.
         */
        void onErr(XmlResult result, Class<?> cls);

        void onCancel();
    }
}
