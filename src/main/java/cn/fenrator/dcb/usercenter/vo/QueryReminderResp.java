/*
 * Payload type for BaseResponse: DataBean wraps one ReminderBean, which holds an on/off toggle and
 * the remind day as text.
 */
package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * The bill reminder of one utility account.
 */
public class QueryReminderResp extends BaseResponse<QueryReminderResp.DataBean> {

    public static class DataBean {

        /**
         * Null until set, so readers must check it before reading the toggle or the day.
         */
        private ReminderBean reminder;

        public ReminderBean getReminder() {
            return reminder;
        }

        public void setReminder(ReminderBean reminder) {
            this.reminder = reminder;
        }

        public static class ReminderBean {

            private boolean toggle;
            /**
             * Starts as an empty string rather than null.
             */
            private String remindDay = "";

            public boolean isToggle() {
                return toggle;
            }

            public void setToggle(boolean toggle) {
                this.toggle = toggle;
            }

            public String getRemindDay() {
                return remindDay;
            }

            public void setRemindDay(String remindDay) {
                this.remindDay = remindDay;
            }
        }
    }
}
