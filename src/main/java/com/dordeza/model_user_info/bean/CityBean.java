/*
 * Holds the province and city lists for the area picker: the top level carries msg, ret, toast and
 * result, result holds the provinces, and each province holds its cities. Province and city both
 * implement IPickerViewData by returning their name, which is the text the picker shows.
 * UserInfoAct.showCityList reads the provinces and the city names from here.
 */
package com.dordeza.model_user_info.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class CityBean {

    public String msg;
    public ResultBean result;
    public int ret;
    public String toast;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getRet() {
        return ret;
    }

    public String getToast() {
        return toast;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public static class ResultBean {
        public List<ProvincesBean> provinces;

        public List<ProvincesBean> getProvinces() {
            return provinces;
        }

        public void setProvinces(List<ProvincesBean> provinces) {
            this.provinces = provinces;
        }

        /**
         * Used directly as the picker's first-level items, so getPickerViewText must return the
         * text to display.
         */
        public static class ProvincesBean implements IPickerViewData {

            public String name;
            public List<CitiesBean> cities;

            /**
             * An empty list gives this province an empty row in the picker's second column, as
             * built by showCityList.
             */
            public List<CitiesBean> getCities() {
                return cities;
            }

            public String getName() {

                return name;
            }

            @Override
            public String getPickerViewText() {
                return name;
            }

            public void setCities(List<CitiesBean> cities) {
                this.cities = cities;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Only each city's name reaches the picker, because showCityList copies the getName
             * values into rows of plain strings.
             */
            public static class CitiesBean implements IPickerViewData {

                public String name;

                public String getName() {
                    return name;
                }

                @Override
                public String getPickerViewText() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }

}
