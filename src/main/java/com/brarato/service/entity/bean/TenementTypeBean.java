package com.brarato.service.entity.bean;

/**
 * An entry of the contract-type menu, and whether it is the chosen one.
 */
public class TenementTypeBean {
    private String content;
    private boolean choice;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
