/*
 * Maps district codes to Chinese district names. getNameByCode scans the constants in declaration
 * order and returns the name of the first with an equal code, or "" for a null or unknown code.
 */
package com.zalrevex.watchshop.ui.enums;

import java.util.Optional;
import java.util.stream.Stream;

/**
 * 区县数据字典枚举
 */

public enum DistrictEnum {
    FURONG(430102, "芙蓉区"),
    KAIFU(430105, "开福区"),
    YUELU(430104, "湘江新区"),
    TIANXIN(430103, "天心区"),
    YUEHUA(430111, "雨花区"),
    WANGCHENG(430112, "望城区"),
    CHANGSHAXIAN(430121, "长沙县"),
    LIUYANG(430181, "浏阳市"),
    NINGXIANG(430182, "宁乡市");


    private final Integer code;
    private final String name;

    DistrictEnum(Integer code,String name){
        this.code=code;
        this.name=name;
    }

    public Integer getCode(){
        return code;
    }

    public String getName(){
        return name;
    }


    /**
     * 根据code 获取name
     * @param code 区县id
     * @return 区域名
     */
    public static String getNameByCode(Integer code){
        // Integer codes are compared with equals, so 430104 returns "湘江新区" while 999999 returns
        // "".
        if (code==null||code.equals(null)) return "";
        Optional<DistrictEnum> value = Stream.of(DistrictEnum.values()).filter(o -> o.getCode().equals(code)).findFirst();
        return value.map(DistrictEnum::getName).orElse("");
    }


    }
