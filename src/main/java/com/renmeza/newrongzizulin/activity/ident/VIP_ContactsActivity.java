/*
 * Reuses the basic-info form screen with its own path and three fields.
 */
package com.renmeza.newrongzizulin.activity.ident;

/**
 * Emergency contact form (routes contact / 联系人信息): name, mobile and relation, posted to v1/contact.
 */
public class VIP_ContactsActivity extends VIP_BaseInfoActivity {

    @Override
    protected String path() {
        return "v1/contact";
    }

    @Override
    protected String[][] form() {
        // Keys, labels and hints, in the order the rows appear.
        return new String[][]{{"contact_name", "联系人", "请输入联系人姓名"},
                {"contact_mobile", "联系电话", "请输入联系人手机号"}, {"relation", "关系", "请输入与本人关系"}};
    }
}
