package com.neusoft.popedom;

/**
 * One person level, a row of bm_person_level_t. The code is numeric text, because
 * Operator.person_level holds it as an int.
 */
public class PersonLevel {
    /**
     * Held as text, so it has to be parsed before any comparison with an int person level.
     */
    private String level_code;    //级别编码
    private String level_name;    //级别名称

    public PersonLevel() {
    }

    public String getLevel_code() {
        return level_code;
    }

    public void setLevel_code(String level_code) {
        this.level_code = level_code;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }
}
