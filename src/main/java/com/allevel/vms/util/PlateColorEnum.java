/*
 * Maps licence-plate colour codes to named constants, each carrying a Chinese label and an integer
 * code. getByIntVal turns a code back into its constant.
 */
package com.allevel.vms.util;

/**
 * 车牌颜色枚举
 */
public enum PlateColorEnum {

    /***
     * 蓝色车牌
     */
    BLUE("蓝色",1),
    /**
     * 黄色车牌
     */
    YELLOW("黄色",2),
    /**
     * 白色车牌
     */
    WHITE("白色",4),
    /**
     * 黑色车牌
     */
    BLACK("黑色",3),
    /**
     * 其他
     */
    OTHER("其它",-1);

    private String strVal;

    private int intVal;

    PlateColorEnum(String strVal,int intVal){
        this.intVal = intVal;
        this.strVal = strVal;
    }

    public String getStrVal(){
        return strVal;
    }

    public int getIntVal(){
        return intVal;
    }

    /**
     * 根据车牌颜色代码获取车牌颜色枚举
     * @param code 车牌颜色编码
     * @return 获取车牌颜色枚举
     */
    public static PlateColorEnum getByIntVal(int code){
        // Codes without a case, including -1, give OTHER. The cases repeat each constant's intVal
        // (BLACK is 3, WHITE is 4), so a new colour needs a case here too.
        PlateColorEnum res = OTHER;
        switch(code){
            case 1:
                res = BLUE;
                break;
            case 2:
                res = YELLOW;
                break;
            case 3:
                res = BLACK;
                break;
            case 4:
                res = WHITE;
                break;
            default:
        }
        return res;
    }
}
