package com.dordeza.model_main.bean.study;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One press in the textbook picker: its name (the picker text) and id.
 */
public class StudyWeekBookBean implements IPickerViewData {

    public final String name;
    public final int id;

    public StudyWeekBookBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
