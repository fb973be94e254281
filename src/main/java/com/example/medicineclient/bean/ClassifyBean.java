/*
 * Holds a three-level category tree. The response's data part lists ListBean groups, each with a
 * MainCategory label and its own list of TreatSystemBean entries. Each entry carries a BaseClass
 * code, a TreatSystem label and an image path. Callers walk Data, then getList, then
 * getTreatSystem on each group; every level reads null until set, since nothing here creates empty
 * lists.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class ClassifyBean {
    /**
     * Code : 0
     * Data : {"List":[{"MainCategory":"常用药","TreatSystem":[{"BaseClass":"01","TreatSystem":"呼吸系统","ClassImageUrl":"/DownLoad/20161008090644_963.jpg"},{"BaseClass":"02","TreatSystem":"循环系统","ClassImageUrl":"/DownLoad/20161008090713_14143.jpg"},{"BaseClass":"03","TreatSystem":"消化系统","ClassImageUrl":"/DownLoad/20161008090759_40504.jpg"},{"BaseClass":"06","TreatSystem":"皮肤病","ClassImageUrl":"/DownLoad/20161008090824_12011.jpg"},{"BaseClass":"07","TreatSystem":"口腔科","ClassImageUrl":"/DownLoad/20161008090831_5296.jpg"},{"BaseClass":"08","TreatSystem":"眼科","ClassImageUrl":"/DownLoad/20161008090839_24458.jpg"},{"BaseClass":"09","TreatSystem":"耳鼻喉科","ClassImageUrl":"/DownLoad/20161008090857_60118.jpg"},{"BaseClass":"11","TreatSystem":"骨科","ClassImageUrl":"/DownLoad/20161008090915_3922.jpg"},{"BaseClass":"13","TreatSystem":"妇科","ClassImageUrl":"/DownLoad/20161008090944_45769.jpg"}]},{"MainCategory":"其他","TreatSystem":[{"BaseClass":"16","TreatSystem":"器械","ClassImageUrl":"/DownLoad/20161009175637_68723.jpg"},{"BaseClass":"17","TreatSystem":"人保健","ClassImageUrl":"/DownLoad/20161009175646_7393.jpg"},{"BaseClass":"18","TreatSystem":"计生用品","ClassImageUrl":"/DownLoad/20161009175652_39160.jpg"},{"BaseClass":"19","TreatSystem":"文化用品","ClassImageUrl":"/DownLoad/20161009175704_16471.jpg"}]}]}
     * Error : null
     */

    private int Code;
    /**
     * Null until set, so getData().getList() throws NullPointerException when Data was never
     * assigned; check both levels.
     */
    private DataBean Data;
    private Object Error;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public Object getError() {
        return Error;
    }

    public void setError(Object Error) {
        this.Error = Error;
    }

    /**
     * Holds only the group list, and getList returns the stored list object itself, so changes
     * made through it show up in this bean.
     */
    public static class DataBean {
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {
            /**
             * MainCategory : 常用药
             * TreatSystem : [{"BaseClass":"01","TreatSystem":"呼吸系统","ClassImageUrl":"/DownLoad/20161008090644_963.jpg"},{"BaseClass":"02","TreatSystem":"循环系统","ClassImageUrl":"/DownLoad/20161008090713_14143.jpg"},{"BaseClass":"03","TreatSystem":"消化系统","ClassImageUrl":"/DownLoad/20161008090759_40504.jpg"},{"BaseClass":"06","TreatSystem":"皮肤病","ClassImageUrl":"/DownLoad/20161008090824_12011.jpg"},{"BaseClass":"07","TreatSystem":"口腔科","ClassImageUrl":"/DownLoad/20161008090831_5296.jpg"},{"BaseClass":"08","TreatSystem":"眼科","ClassImageUrl":"/DownLoad/20161008090839_24458.jpg"},{"BaseClass":"09","TreatSystem":"耳鼻喉科","ClassImageUrl":"/DownLoad/20161008090857_60118.jpg"},{"BaseClass":"11","TreatSystem":"骨科","ClassImageUrl":"/DownLoad/20161008090915_3922.jpg"},{"BaseClass":"13","TreatSystem":"妇科","ClassImageUrl":"/DownLoad/20161008090944_45769.jpg"}]
             */

            private String MainCategory;
            /**
             * The name TreatSystem appears at two levels with different types: here it is a List
             * of TreatSystemBean, while inside TreatSystemBean it is a single String label.
             */
            private List<TreatSystemBean> TreatSystem;

            public String getMainCategory() {
                return MainCategory;
            }

            public void setMainCategory(String MainCategory) {
                this.MainCategory = MainCategory;
            }

            public List<TreatSystemBean> getTreatSystem() {
                return TreatSystem;
            }

            public void setTreatSystem(List<TreatSystemBean> TreatSystem) {
                this.TreatSystem = TreatSystem;
            }

            /**
             * BaseClass is a String, so a code like 01 keeps its leading zero; read as an int it
             * would become 1 and no longer match the text form.
             */
            public static class TreatSystemBean {
                /**
                 * BaseClass : 01
                 * TreatSystem : 呼吸系统
                 * ClassImageUrl : /DownLoad/20161008090644_963.jpg
                 */

                private String BaseClass;
                private String TreatSystem;
                /**
                 * The sample values are paths beginning with a slash rather than full addresses,
                 * so they need a host prefix before an image can be loaded from them.
                 */
                private String ClassImageUrl;

                public String getBaseClass() {
                    return BaseClass;
                }

                public void setBaseClass(String BaseClass) {
                    this.BaseClass = BaseClass;
                }

                public String getTreatSystem() {
                    return TreatSystem;
                }

                public void setTreatSystem(String TreatSystem) {
                    this.TreatSystem = TreatSystem;
                }

                public String getClassImageUrl() {
                    return ClassImageUrl;
                }

                public void setClassImageUrl(String ClassImageUrl) {
                    this.ClassImageUrl = ClassImageUrl;
                }
            }
        }
    }
}
