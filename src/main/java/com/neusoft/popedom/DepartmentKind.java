package com.neusoft.popedom;

/**
 * One department kind, a row of bm_department_kind_t.
 */
public class DepartmentKind {
    /**
     * Plain holder with no rules; kind is 0 and name is null until set.
     */
    private int kind;       //部门类型标识
    private String name;    //部门类型名称

    public DepartmentKind() {
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
