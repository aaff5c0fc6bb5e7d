/*
 * Holds an alert parsed from JSON: a title, a message and a list of actions. There are no setters,
 * so every value comes from parsing.
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;

/**
 * An alert a web page asks for: title, message and one button per action.
 */
public class Alteraction {

    private String title;
    private String message;
    private List<ActionBean> action;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public List<ActionBean> getAction() {
        return action;
    }

    /**
     * Each action carries only its title, which is the button label.
     */
    public static class ActionBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
