package com.bratebex.yaokongqi.data.model;

import java.util.List;

/**
 * One brand file under assets/brand, read with Gson. code_filename is the file-level code file,
 * used by brands that name none of their own.
 */
public class DeviceBrandFileDetail {

    private String code_filename;
    private List<BrandListBean> brand_list;

    public String getCode_filename() {
        return code_filename;
    }

    public List<BrandListBean> getBrand_list() {
        return brand_list;
    }

    public static class BrandListBean {
        private String cn_name;
        private String en_name;
        private String code_filename;

        public String getCn_name() {
            return cn_name;
        }

        public String getEn_name() {
            return en_name;
        }

        public String getCode_filename() {
            return code_filename;
        }
    }
}
