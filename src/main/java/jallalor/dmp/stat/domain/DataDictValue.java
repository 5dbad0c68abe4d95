/*
 * A row holder with four fields and plain getters and setters, mapped to its table through @Table,
 * with no logic of its own.
 */
package jallalor.dmp.stat.domain;

import jallalor.framework.dao.annotation.Table;

/**
 * One key/value entry of a data dictionary (dictId such as app_start_type). Stored in
 * dmp_data_dict_value.
 */
@Table("dmp_data_dict_value")
public class DataDictValue {

    /**
     * Boxed, so it stays null until a row is read or setId is called.
     */
    private Integer id;
    private String dictId;
    private String dictKey;
    private String dictValue;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public String getDictKey() {
        return dictKey;
    }

    public void setDictKey(String dictKey) {
        this.dictKey = dictKey;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }
}
