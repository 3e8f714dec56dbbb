/*
 * Holds the answer to one chat message, mapped by Gson from the response: each private field is
 * bound through @SerializedName to a snake_case JSON key, so renaming a Java field leaves parsing
 * unchanged but editing an annotation value changes which key fills it. Plain getters and setters
 * expose every field and none of them validate, so a key missing from the response leaves its
 * field at 0 or null.
 */
package com.ixvirio.app.zypd.repository.entity;

import com.google.gson.annotations.SerializedName;

public class ChatAnswerEntity {

    /**
     * A missing key leaves these ints at 0, which cannot be told apart from a real sequence number
     * or code of 0.
     */
    @SerializedName("question_seq")
    private int questionSeq;
    @SerializedName("code")
    private int code;
    @SerializedName("answer_seq")
    private int answerSeq;
    @SerializedName("confirm")
    private String confirm;
    @SerializedName("tips")
    private String tips;
    @SerializedName("confirm_jump_url")
    private String confirmJumpUrl;
    @SerializedName("message")
    private String message;

    public int getQuestionSeq() {
        return questionSeq;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setQuestionSeq(int questionSeq) {
        this.questionSeq = questionSeq;
    }

    public int getAnswerSeq() {
        return answerSeq;
    }

    public void setAnswerSeq(int answerSeq) {
        this.answerSeq = answerSeq;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getConfirmJumpUrl() {
        return confirmJumpUrl;
    }

    public void setConfirmJumpUrl(String confirmJumpUrl) {
        this.confirmJumpUrl = confirmJumpUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
