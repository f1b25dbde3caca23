/*
 * Models one chat answer with a type, two text strings (answerTxt and readTxt), an optional button
 * and an optional detail block. The button and each detail item point at an Action whose only
 * field is an Android target string. Button and detail start null, so callers must check them.
 */
package cn.fenrator.dcb.unit.basicservice.model;

import java.util.ArrayList;
import java.util.List;

public class SmartChatInfo {

    private String answerType = "";
    private String answerTxt = "";
    private String readTxt = "";
    /**
     * Null until set, unlike the string fields.
     */
    private Button button;
    private Detail detail;

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public String getAnswerTxt() {
        return answerTxt;
    }

    public void setAnswerTxt(String answerTxt) {
        this.answerTxt = answerTxt;
    }

    public String getReadTxt() {
        return readTxt;
    }

    public void setReadTxt(String readTxt) {
        this.readTxt = readTxt;
    }

    public Button getButton() {
        return button;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public static class Button {

        private String btnTxt = "";
        private Action action;

        public String getBtnTxt() {
            return btnTxt;
        }

        public void setBtnTxt(String btnTxt) {
            this.btnTxt = btnTxt;
        }

        public Action getAction() {
            return action;
        }

        public void setAction(Action action) {
            this.action = action;
        }
    }

    public static class Detail {

        private String keyword = "";
        /**
         * A single extra item kept apart from the items list. Null until set.
         */
        private Item more;
        /**
         * Empty by default, so an unset list means no items.
         */
        private List<Item> items = new ArrayList<>();

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public Item getMore() {
            return more;
        }

        public void setMore(Item more) {
            this.more = more;
        }

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }
    }

    /**
     * Shared by Detail's more entry and its items list. It holds a text, an icon string and an
     * action.
     */
    public static class Item {

        private String txt = "";
        private String icon = "";
        private Action action;

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public Action getAction() {
            return action;
        }

        public void setAction(Action action) {
            this.action = action;
        }
    }

    /**
     * Wraps one Android target string. Button and Item each hold it by reference, and it starts
     * null in both.
     */
    public static class Action {

        private String android = "";

        public String getAndroid() {
            return android;
        }

        public void setAndroid(String android) {
            this.android = android;
        }
    }
}
