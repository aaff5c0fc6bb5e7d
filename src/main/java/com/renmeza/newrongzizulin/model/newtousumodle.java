package com.renmeza.newrongzizulin.model;

/**
 * Answer of v1/complaint_list and v1/sys_message as the feedback list reads it: the same shape as
 * a page of v1/message (title, message, addtime in seconds).
 */
public class newtousumodle extends message_modle {
}
