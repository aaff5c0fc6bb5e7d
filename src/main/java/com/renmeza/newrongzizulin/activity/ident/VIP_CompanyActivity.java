/*
 * Reuses the basic-info form screen with its own path and three fields.
 */
package com.renmeza.newrongzizulin.activity.ident;

/**
 * Employer form (route 单位信息): company name, phone and address, posted to v1/company.
 */
public class VIP_CompanyActivity extends VIP_BaseInfoActivity {

    @Override
    protected String path() {
        return "v1/company";
    }

    @Override
    protected String[][] form() {
        // Three rows, so the third form line is shown.
        return new String[][]{{"company_name", "单位名称", "请输入单位名称"},
                {"company_tel", "单位电话", "请输入单位电话"}, {"company_address", "单位地址", "请输入单位地址"}};
    }
}
