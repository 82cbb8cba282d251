/*
 * Runs the verification-code and phone-binding requests for a PhoneBindListener view as tagged
 * background tasks and drives a 60-second resend countdown. initTasks must run before any
 * countdown can start. After a code is sent, the countdown restarts and reports each second to the
 * view. After a bind, the current user is refreshed and saved, and its number is copied into the
 * stored security info before the view's onStart2 is called. release stops the countdown and
 * cancels every task queued under this presenter's tag.
 */
package com.talvetra.momo.account.presenter;

import com.talvetra.android.login.router.LoginVerifyRouter;
import com.talvetra.framework.task.ProgressTask;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.AppEnvironment;
import com.talvetra.momo.account.iview.PhoneBindListener;
import com.talvetra.momo.protocol.http.UserApi;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.service.user.UserService;
import com.talvetra.momo.setting.bean.SecurityInfo;
import com.talvetra.momo.util.CountdownHelper;

import info.xudshen.android.appasm.a_2;

public class BindPhonePresenter {

    private PhoneBindListener view;

    private GetCodeTask codeTask;
    private BindPhoneTask bindTask;

    private CountdownHelper timer;


    public  BindPhonePresenter(PhoneBindListener view) {
        this.view = view;
    }

    /**
     * The tag is the class name plus hashCode(). This class does not override hashCode, so one
     * instance always yields the same string, which lets release cancel all tasks it queued.
     */
    private String createTag(){
        StringBuilder sb = new StringBuilder();
        sb.append(BindPhonePresenter.this.getClass().getSimpleName());
        sb.append(hashCode());
        return sb.toString();
    }

    public void initTasks() {
        codeTask = new GetCodeTask();
        bindTask = new BindPhoneTask();
        // Counts 60000 ms in 1000 ms steps. Until this runs, timer is null, and a successful code
        // request starts no countdown.
        timer = new CountdownHelper(60 * 1000, 1000) {
            @Override
            public void onFinish() {
                if(view == null){
                    return;
                }
                // On finish, the request label is restored and the button is unlocked.
                view.showError("获取验证码");
                view.setButtonState(false, true);
            }

            @Override
            public void onTick(long l) {
                if(view == null){
                    return;
                }
                // Integer division by 1000 turns a tick value of 59000 into "59s", shown on the
                // locked request button.
                String val = l / 1000 + "s";
                view.showError(val);
                view.setButtonState(true, false);
            }
        };
    }

    public void requestVerifyCode(String areaCode, String phone,String from) {
        if (codeTask != null && codeTask.isCancelled()) {
            codeTask.cancel(true);
        }
        // A new task is built for every request, because each one carries its own parameters. from
        // is passed as the ticket argument.
        codeTask = new GetCodeTask();
        codeTask.setPhone(phone);
        codeTask.setAreaCode(areaCode);
        codeTask.setTicket(from);
        TaskExecutor.execute(createTag(), codeTask);
    }

    public void bindPhone( String areaCode, String phone,String code,String from) {
        if (bindTask != null && bindTask.isCancelled()) {
            bindTask.cancel(true);
        }
        bindTask = new BindPhoneTask();
        bindTask.setPhone(phone);
        bindTask.setAreaCode(areaCode);
        bindTask.setCode(code);
        bindTask.setTicket(from);
        TaskExecutor.execute(createTag(), bindTask);
    }
    public void release() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Cancelling by tag stops tasks of both request types at once.
        TaskExecutor.cancelByTag(createTag());

    }


    private class GetCodeTask extends ProgressTask<Object, Object, String> {

        private String phone;

        private String areaCode;

        private String ticket;


        @Override
        protected String executeTask(Object... objects) throws Exception {
            return ((LoginVerifyRouter) a_2.a(LoginVerifyRouter.class)).sendBindVerifyCode(areaCode, phone, ticket, "");
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }


        @Override
        protected void onTaskSuccess(String o) {
            handleResult(o);
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        /**
         * 处理结果
         *
         * @param result 结果
         */
        protected void handleResult(String result) {
            // The result string is toasted. The countdown is then cancelled and started again, so
            // each successful request counts from the full 60 seconds.
            if (view != null) {
                view.showToast(result);
            }
            if (timer != null) {
                timer.cancel();
                timer.start();
            }
        }

        @Override
        protected String getDispalyMessage() {
            return "正在获取验证码";
        }

        @Override
        protected void onTaskError(Exception e) {
            // After the base error handling, the exception message is passed to the view.
            super.onTaskError(e);
            if (view != null) {
                view.showMessage(e.getMessage());
            }
        }
    }


    private class BindPhoneTask extends ProgressTask<Object, Object, String> {

        private String phone;

        private String areaCode;

        private String code;

        private String ticket;


        @Override
        protected String executeTask(Object... objects) throws Exception {
            String phoneNumber = ((LoginVerifyRouter) a_2.a(LoginVerifyRouter.class))
                    .bindPhone(areaCode, phone, code, ticket, "");
            // Without a current user, the bind result is returned without refreshing or saving any
            // local data.
            User user = AppEnvironment.getCurrentUser();
            if(user == null){
                return phoneNumber;
            }
            UserApi.getInstance().refreshUser(user, "bind_phone");
            UserService userService = UserService.getInstance();
            userService.saveOrUpdate(user);
            SecurityInfo info = userService.getSecurityInfo();
            // The security info takes the number from the refreshed user object, not from the bind
            // result.
            info.setBindPhone(user.phoneNumber);
            userService.saveSecurityInfo(info);
            return phoneNumber;

        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setCode(String code) {
            this.code = code;
        }


        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        @Override
        protected void onTaskSuccess(String o) {
            onBindResult(o);
        }

        protected void onBindResult(String result) {
            // Toaster is called directly, so the result shows even when view is null.
            Toaster.show(result);
            if (view != null) {
                view.onStart2();
            }
        }

        @Override
        protected String getDispalyMessage() {
            return "正在验证，请稍候...";
        }

    }
}
