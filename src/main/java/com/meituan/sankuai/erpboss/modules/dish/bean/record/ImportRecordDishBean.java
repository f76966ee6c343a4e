/*
 * Models a nested import record: a result holds dish categories, each category holds dish SPUs,
 * and each SPU holds attributes and SKUs. Every level can travel through an Android Parcel. Each
 * class writes its fields in a fixed order in writeToParcel, and its Parcel constructor reads them
 * back in that same order, handing nested lists to the child class's CREATOR. The count fields
 * such as dishCatesSize are parcelled as plain ints beside the lists and are never derived from
 * list sizes here. Only the SPU level adds behaviour, exposing its first SKU's price as a string.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.record;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.sankuai.erpboss.utils.DecimalUtils;

import java.util.List;

public class ImportRecordDishBean implements Parcelable {

    /**
     * Root of the tree. It may be null, since it is written with writeParcelable and read back the
     * same way.
     */
    public ResultBean result;

    /**
     * Top level of the imported record, whose dishCates list is parcelled after its four scalar
     * fields.
     */
    public static class ResultBean implements Parcelable {

        public int dishCatesSize;
        public String key;
        public String name;
        public int type;
        public List<DishCatesBean> dishCates;

        /**
         * One category in the record, holding its SPUs and a setName flag that is parcelled as a
         * byte.
         */
        public static class DishCatesBean implements Parcelable {

            public int dishSpusSize;
            public String key;
            public String name;
            public boolean setName;
            public List<DishSpusBean> dishSpus;

            /**
             * One dish inside a category. Its attrs and dishSkus lists are parcelled after all of
             * its scalars, attrs first.
             */
            public static class DishSpusBean implements Parcelable {

                public int attrsSize;
                public String cateName;
                public int dishSkusSize;
                public String imgUrl;
                public String key;
                public String name;
                public boolean hasAdded;
                public boolean isChecked;
                public List<AttrsBean> attrs;
                public List<DishSkusBean> dishSkus;

                /**
                 * Reads only the first SKU. It returns null when dishSkus is null or empty;
                 * otherwise it returns the first SKU's int price passed through
                 * DecimalUtils.formatCentsToPrice. The prices of any other SKUs are ignored.
                 */
                public String getPrice(){
                    if(this.dishSkus == null || this.dishSkus.size() <= 0){
                        return null;
                    }
                    return DecimalUtils.formatCentsToPrice(this.dishSkus.get(0).price);
                }

                /**
                 * Mirror of getPrice. It silently does nothing when there is no SKU; otherwise it
                 * overwrites only the first SKU's price with DecimalUtils.parsePriceToCents of the
                 * string, so getPrice and setPrice always touch the same element.
                 */
                public void setPrice(String price){
                    if(this.dishSkus == null || this.dishSkus.size() <= 0){
                        return;
                    }
                    this.dishSkus.get(0).price = DecimalUtils.parsePriceToCents(price);
                }

                /**
                 * One SKU of a dish. Its price is a plain int, so it can never be null, unlike the
                 * boxed prices used elsewhere.
                 */
                public static class DishSkusBean implements Parcelable {

                    public String key;
                    public int price;
                    public String specs;

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // The write order key, price, specs must match the Parcel constructor,
                        // because swapping two writes would shift every later read.
                        dest.writeString(this.key);
                        dest.writeInt(this.price);
                        dest.writeString(this.specs);
                    }

                    public DishSkusBean() {
                    }

                    /**
                     * Reads the three fields in the same order they were written.
                     */
                    protected DishSkusBean(Parcel in) {
                        this.key = in.readString();
                        this.price = in.readInt();
                        this.specs = in.readString();
                    }

                    /**
                     * This CREATOR is what createTypedArrayList in DishSpusBean uses to rebuild
                     * dishSkus. Both required methods just delegate to createBean and
                     * createBeanArray.
                     */
                    public static final Creator<DishSkusBean> CREATOR = new Creator<DishSkusBean>() {
                        @Override
                        public DishSkusBean createFromParcel(Parcel source) {
                            return createBean(source);
                        }

                        @Override
                        public DishSkusBean[] newArray(int size) {
                            return createBeanArray(size);
                        }

                        public DishSkusBean createBean(Parcel source) {
                            return new DishSkusBean(source);
                        }

                        public DishSkusBean[] createBeanArray(int size) {
                            return new DishSkusBean[size];
                        }
                    };
                }

                /**
                 * One attribute of a dish: a name plus a separately stored count of its values.
                 */
                public static class AttrsBean implements Parcelable {

                    public String name;
                    public int valuesSize;

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // The name is written before valuesSize, and the constructor reads them
                        // back in that order.
                        dest.writeString(this.name);
                        dest.writeInt(this.valuesSize);
                    }

                    public AttrsBean() {
                    }

                    protected AttrsBean(Parcel in) {
                        this.name = in.readString();
                        this.valuesSize = in.readInt();
                    }

                    /**
                     * Used by createTypedArrayList in DishSpusBean to rebuild the attrs list.
                     */
                    public static final Creator<AttrsBean> CREATOR = new Creator<AttrsBean>() {
                        @Override
                        public AttrsBean createFromParcel(Parcel source) {
                            return createBean(source);
                        }

                        @Override
                        public AttrsBean[] newArray(int size) {
                            return createBeanArray(size);
                        }

                        public AttrsBean createBean(Parcel source) {
                            return new AttrsBean(source);
                        }

                        public AttrsBean[] createBeanArray(int size) {
                            return new AttrsBean[size];
                        }
                    };
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The scalars go out first in a fixed order, then the two lists. The
                    // constructor must follow exactly this sequence.
                    dest.writeInt(this.attrsSize);
                    dest.writeString(this.cateName);
                    dest.writeInt(this.dishSkusSize);
                    dest.writeString(this.imgUrl);
                    dest.writeString(this.key);
                    dest.writeString(this.name);
                    // Booleans are written as one byte, 1 or 0, and the constructor maps any
                    // non-zero byte back to true.
                    dest.writeByte(this.hasAdded ? (byte) 1 : (byte) 0);
                    dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
                    // A null list is written as a -1 length, and createTypedArrayList then returns
                    // null, so null survives the round trip rather than turning into an empty
                    // list.
                    dest.writeTypedList(this.attrs);
                    dest.writeTypedList(this.dishSkus);
                }

                public DishSpusBean() {
                }

                /**
                 * Mirrors writeToParcel step by step: the ints and strings first, the two flag
                 * bytes next, then attrs via AttrsBean.CREATOR and finally dishSkus via
                 * DishSkusBean.CREATOR.
                 */
                protected DishSpusBean(Parcel in) {
                    this.attrsSize = in.readInt();
                    this.cateName = in.readString();
                    this.dishSkusSize = in.readInt();
                    this.imgUrl = in.readString();
                    this.key = in.readString();
                    this.name = in.readString();
                    this.hasAdded = in.readByte() != 0;
                    this.isChecked = in.readByte() != 0;
                    this.attrs = in.createTypedArrayList(AttrsBean.CREATOR);
                    this.dishSkus = in.createTypedArrayList(DishSkusBean.CREATOR);
                }

                /**
                 * Used by createTypedArrayList in DishCatesBean to rebuild its dishSpus list.
                 */
                public static final Creator<DishSpusBean> CREATOR = new Creator<DishSpusBean>() {
                    @Override
                    public DishSpusBean createFromParcel(Parcel source) {
                        return createBean(source);
                    }

                    @Override
                    public DishSpusBean[] newArray(int size) {
                        return createBeanArray(size);
                    }

                    public DishSpusBean createBean(Parcel source) {
                        return new DishSpusBean(source);
                    }

                    public DishSpusBean[] createBeanArray(int size) {
                        return new DishSpusBean[size];
                    }
                };
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order is count, key, name, the setName byte, then the SPU list. Each SPU is
                // written by its own writeToParcel.
                dest.writeInt(this.dishSpusSize);
                dest.writeString(this.key);
                dest.writeString(this.name);
                dest.writeByte(this.setName ? (byte) 1 : (byte) 0);
                dest.writeTypedList(this.dishSpus);
            }

            public DishCatesBean() {
            }

            /**
             * Reads the fields back in write order, and the SPU list is rebuilt through
             * DishSpusBean.CREATOR.
             */
            protected DishCatesBean(Parcel in) {
                this.dishSpusSize = in.readInt();
                this.key = in.readString();
                this.name = in.readString();
                this.setName = in.readByte() != 0;
                this.dishSpus = in.createTypedArrayList(DishSpusBean.CREATOR);
            }

            /**
             * Used by createTypedArrayList in ResultBean to rebuild dishCates.
             */
            public static final Creator<DishCatesBean> CREATOR = new Creator<DishCatesBean>() {
                @Override
                public DishCatesBean createFromParcel(Parcel source) {
                    return createBean(source);
                }

                @Override
                public DishCatesBean[] newArray(int size) {
                    return createBeanArray(size);
                }

                public DishCatesBean createBean(Parcel source) {
                    return new DishCatesBean(source);
                }

                public DishCatesBean[] createBeanArray(int size) {
                    return new DishCatesBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is count, key, name, type, then the category list, which is what the
            // constructor expects.
            dest.writeInt(this.dishCatesSize);
            dest.writeString(this.key);
            dest.writeString(this.name);
            dest.writeInt(this.type);
            dest.writeTypedList(this.dishCates);
        }

        public ResultBean() {
        }

        /**
         * Each nested category, and through it each SPU and SKU, is rebuilt recursively by
         * createTypedArrayList.
         */
        protected ResultBean(Parcel in) {
            this.dishCatesSize = in.readInt();
            this.key = in.readString();
            this.name = in.readString();
            this.type = in.readInt();
            this.dishCates = in.createTypedArrayList(DishCatesBean.CREATOR);
        }

        /**
         * Used by readParcelable in ImportRecordDishBean to rebuild the result.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return createBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return createBeanArray(size);
            }

            public ResultBean createBean(Parcel source) {
                return new ResultBean(source);
            }

            public ResultBean[] createBeanArray(int size) {
                return new ResultBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class name before the data, so the reader needs a
        // class loader that can resolve it. A null result is written as a null marker.
        dest.writeParcelable(result, flags);
    }

    public ImportRecordDishBean() {
    }

    protected ImportRecordDishBean(Parcel in) {
        // ResultBean's own class loader resolves the class name written by writeParcelable, and a
        // null marker gives back a null result.
        this.result = in.readParcelable(ResultBean.class.getClassLoader());
    }

    /**
     * Top-level CREATOR, which Android requires to rebuild this bean when it is passed in a Bundle
     * or Intent.
     */
    public static final Creator<ImportRecordDishBean> CREATOR = new Creator<ImportRecordDishBean>() {
        @Override
        public ImportRecordDishBean createFromParcel(Parcel source) {
            return createBean(source);
        }

        @Override
        public ImportRecordDishBean[] newArray(int size) {
            return createBeanArray(size);
        }

        public ImportRecordDishBean createBean(Parcel source) {
            return new ImportRecordDishBean(source);
        }

        public ImportRecordDishBean[] createBeanArray(int size) {
            return new ImportRecordDishBean[size];
        }
    };
}
