/*
 * Mutable holder of four strings: name, question, answer and buttonContent. Each starts as an
 * empty string, so a new instance never returns null from its getters; only a setter passed null
 * can make one null.
 */
package cn.fenrator.dcb.common.vo;

public class RecordDetailCommentListSBean {

    private String name = "";
    private String question = "";
    private String answer = "";
    private String buttonContent = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }
}
