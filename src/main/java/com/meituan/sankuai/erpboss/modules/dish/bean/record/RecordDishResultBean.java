/*
 * Carries a nested set of dish data as Parcelable beans so it can travel through an Android
 * Parcel: a top-level holder with an SPU block, a kind block and a recipe block. The SPU block
 * nests a list of SPUs, and each SPU nests a list of SKUs. Every bean writes its fields in a fixed
 * order in writeToParcel and reads them back in the same order in its Parcel constructor, which
 * its CREATOR calls. Next to each value sits a set* boolean, parcelled as a single byte.
 * getPriceDes is the only method that derives a value, building a price label from the first SKU.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.record;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.sankuai.erpboss.utils.DecimalUtils;

import java.util.List;

/**
 * Top-level container; each of the three nested beans may be null, since writeParcelable and
 * readParcelable carry a null marker for them.
 */
public class RecordDishResultBean implements Parcelable {

    public DishSpuBean dishSpu;
    public KindBean kind;
    public RecipeBean recipe;
    public boolean setDishSpu;
    public boolean setKind;
    public boolean setRecipe;
    public boolean setStatus;

    /**
     * Returns 0 because none of the fields holds a file descriptor; every nested bean does the
     * same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records each bean's class name, which is why the reading side has
        // to pass a class loader; the three nested beans go first, then the four flags.
        dest.writeParcelable(this.dishSpu, flags);
        dest.writeParcelable(this.kind, flags);
        dest.writeParcelable(this.recipe, flags);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.setDishSpu ? (byte) 1 : (byte) 0);
        dest.writeByte(this.setKind ? (byte) 1 : (byte) 0);
        dest.writeByte(this.setRecipe ? (byte) 1 : (byte) 0);
        dest.writeByte(this.setStatus ? (byte) 1 : (byte) 0);
    }

    public RecordDishResultBean() {
    }

    protected RecordDishResultBean(Parcel in) {
        // Reads follow writeToParcel field for field because a Parcel has no field names: adding,
        // removing or reordering a line on one side without the other shifts every later read onto
        // the wrong data.
        this.dishSpu = in.readParcelable(DishSpuBean.class.getClassLoader());
        this.kind = in.readParcelable(KindBean.class.getClassLoader());
        this.recipe = in.readParcelable(RecipeBean.class.getClassLoader());
        this.setDishSpu = in.readByte() != 0;
        this.setKind = in.readByte() != 0;
        this.setRecipe = in.readByte() != 0;
        this.setStatus = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray only allocates
     * an empty array of the given size.
     */
    public static final Creator<RecordDishResultBean> CREATOR = new Creator<RecordDishResultBean>() {
        @Override
        public RecordDishResultBean createFromParcel(Parcel source) {
            return new RecordDishResultBean(source);
        }

        @Override
        public RecordDishResultBean[] newArray(int size) {
            return new RecordDishResultBean[size];
        }
    };

    /**
     * SPU block: two count fields, five flags, a type code and the list of SPUs.
     */
    public static class DishSpuBean implements Parcelable {

        /**
         * dishSpuCount and dishSpusSize are plain stored values, not derived from dishSpus, so
         * they can differ from the list's size.
         */
        public int dishSpuCount;
        public int dishSpusSize;
        public boolean setDishSpuCount;
        public boolean setDishSpus;
        public boolean setKey;
        public boolean setName;
        public boolean setType;
        public List<DishSpusBean> dishSpus;
        public int type;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.dishSpuCount);
            dest.writeInt(this.dishSpusSize);
            dest.writeByte(this.setDishSpuCount ? (byte) 1 : (byte) 0);
            dest.writeByte(this.setDishSpus ? (byte) 1 : (byte) 0);
            dest.writeByte(this.setKey ? (byte) 1 : (byte) 0);
            dest.writeByte(this.setName ? (byte) 1 : (byte) 0);
            dest.writeByte(this.setType ? (byte) 1 : (byte) 0);
            dest.writeInt(this.type);
            // writeTypedList writes -1 for a null list, otherwise the element count followed by
            // each element's own writeToParcel output; createTypedArrayList turns -1 back into
            // null, so a null list comes back null rather than empty.
            dest.writeTypedList(this.dishSpus);
        }

        public DishSpuBean() {
        }

        protected DishSpuBean(Parcel in) {
            this.dishSpuCount = in.readInt();
            this.dishSpusSize = in.readInt();
            this.setDishSpuCount = in.readByte() != 0;
            this.setDishSpus = in.readByte() != 0;
            this.setKey = in.readByte() != 0;
            this.setName = in.readByte() != 0;
            this.setType = in.readByte() != 0;
            // type sits between the flags and the list in both directions; moving it on one side
            // only would make the list header be read from the wrong bytes.
            this.type = in.readInt();
            this.dishSpus = in.createTypedArrayList(DishSpusBean.CREATOR);
        }

        public static final Creator<DishSpuBean> CREATOR = new Creator<DishSpuBean>() {
            @Override
            public DishSpuBean createFromParcel(Parcel source) {
                return new DishSpuBean(source);
            }

            @Override
            public DishSpuBean[] newArray(int size) {
                return new DishSpuBean[size];
            }
        };

        /**
         * One SPU entry: an isFirst marker, two size fields, image URL, key, name, six flags and
         * its SKU list.
         */
        public static class DishSpusBean implements Parcelable {

            public boolean isFirst;
            public int attrsSize;
            public int dishSkusSize;
            public String imgUrl;
            public String key;
            public String name;
            public boolean setAttrs;
            public boolean setCateName;
            public boolean setDishSkus;
            public boolean setImgUrl;
            public boolean setKey;
            public boolean setName;
            public List<DishSkusBean> dishSkus;

            /**
             * Builds "¥" followed by the first SKU's price as formatted by
             * DecimalUtils.formatCentsToPrice, and ignores any further SKUs. With dishSkus null or
             * empty the result is "¥0", so the label is never null. A null element at index 0
             * would throw, because its price field is read directly.
             */
            public String getPriceDes() {
                return "¥" + ((dishSkus != null && dishSkus.size() > 0) ? DecimalUtils.formatCentsToPrice(dishSkus.get(0).price) : "0");
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
                dest.writeInt(this.attrsSize);
                dest.writeInt(this.dishSkusSize);
                // writeString accepts null and readString returns null for it, so unset strings
                // round-trip unchanged.
                dest.writeString(this.imgUrl);
                dest.writeString(this.key);
                dest.writeString(this.name);
                dest.writeByte(this.setAttrs ? (byte) 1 : (byte) 0);
                dest.writeByte(this.setCateName ? (byte) 1 : (byte) 0);
                dest.writeByte(this.setDishSkus ? (byte) 1 : (byte) 0);
                dest.writeByte(this.setImgUrl ? (byte) 1 : (byte) 0);
                dest.writeByte(this.setKey ? (byte) 1 : (byte) 0);
                dest.writeByte(this.setName ? (byte) 1 : (byte) 0);
                // The SKU list goes last, after all six flags, matching the read order in the
                // constructor.
                dest.writeTypedList(this.dishSkus);
            }

            public DishSpusBean() {
            }

            protected DishSpusBean(Parcel in) {
                this.isFirst = in.readByte() != 0;
                this.attrsSize = in.readInt();
                this.dishSkusSize = in.readInt();
                this.imgUrl = in.readString();
                this.key = in.readString();
                this.name = in.readString();
                this.setAttrs = in.readByte() != 0;
                this.setCateName = in.readByte() != 0;
                this.setDishSkus = in.readByte() != 0;
                this.setImgUrl = in.readByte() != 0;
                this.setKey = in.readByte() != 0;
                this.setName = in.readByte() != 0;
                this.dishSkus = in.createTypedArrayList(DishSkusBean.CREATOR);
            }

            public static final Creator<DishSpusBean> CREATOR = new Creator<DishSpusBean>() {
                @Override
                public DishSpusBean createFromParcel(Parcel source) {
                    return new DishSpusBean(source);
                }

                @Override
                public DishSpusBean[] newArray(int size) {
                    return new DishSpusBean[size];
                }
            };

            /**
             * One SKU: key, an int price (the value getPriceDes formats), spec text and three
             * flags.
             */
            public static class DishSkusBean implements Parcelable {

                public String key;
                public int price;
                public boolean setKey;
                public boolean setPrice;
                public boolean setSpecs;
                public String specs;

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.key);
                    dest.writeInt(this.price);
                    dest.writeByte(this.setKey ? (byte) 1 : (byte) 0);
                    dest.writeByte(this.setPrice ? (byte) 1 : (byte) 0);
                    dest.writeByte(this.setSpecs ? (byte) 1 : (byte) 0);
                    // specs is written after the flags rather than next to key; the constructor
                    // reads it at that same position.
                    dest.writeString(this.specs);
                }

                public DishSkusBean() {
                }

                protected DishSkusBean(Parcel in) {
                    this.key = in.readString();
                    this.price = in.readInt();
                    this.setKey = in.readByte() != 0;
                    this.setPrice = in.readByte() != 0;
                    this.setSpecs = in.readByte() != 0;
                    this.specs = in.readString();
                }

                public static final Creator<DishSkusBean> CREATOR = new Creator<DishSkusBean>() {
                    @Override
                    public DishSkusBean createFromParcel(Parcel source) {
                        return new DishSkusBean(source);
                    }

                    @Override
                    public DishSkusBean[] newArray(int size) {
                        return new DishSkusBean[size];
                    }
                };
            }
        }
    }

    /**
     * Kind block; its fields and parcel layout match RecipeBean's, but the two are separate
     * classes with separate CREATORs, so a change to one is not applied to the other.
     */
    public static class KindBean implements Parcelable {

        public int dishSpuCount;
        public int dishSpusSize;
        public String key;
        public String name;
        public boolean setDishSpuCount;
        public boolean setDishSpus;
        public boolean setKey;
        public boolean setName;
        public boolean setType;
        public int type;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.dishSpuCount);
            dest.writeInt(this.dishSpusSize);
            dest.writeString(this.key);
            dest.writeString(this.name);
            dest.writeByte(this.setDishSpuCount ? (byte) 1 : (byte) 0);
            dest.writeByte(this.setDishSpus ? (byte) 1 : (byte) 0);
            dest.writeByte(this.setKey ? (byte) 1 : (byte) 0);
            dest.writeByte(this.setName ? (byte) 1 : (byte) 0);
            dest.writeByte(this.setType ? (byte) 1 : (byte) 0);
            dest.writeInt(this.type);
        }

        public KindBean() {
        }

        protected KindBean(Parcel in) {
            this.dishSpuCount = in.readInt();
            this.dishSpusSize = in.readInt();
            this.key = in.readString();
            this.name = in.readString();
            this.setDishSpuCount = in.readByte() != 0;
            this.setDishSpus = in.readByte() != 0;
            this.setKey = in.readByte() != 0;
            this.setName = in.readByte() != 0;
            this.setType = in.readByte() != 0;
            this.type = in.readInt();
        }

        public static final Creator<KindBean> CREATOR = new Creator<KindBean>() {
            @Override
            public KindBean createFromParcel(Parcel source) {
                return new KindBean(source);
            }

            @Override
            public KindBean[] newArray(int size) {
                return new KindBean[size];
            }
        };
    }

    /**
     * Recipe block with the same field set and byte layout as KindBean; the top-level constructor
     * reads it with RecipeBean's own class loader.
     */
    public static class RecipeBean implements Parcelable {

        public int dishSpuCount;
        public int dishSpusSize;
        public String key;
        public String name;
        public boolean setDishSpuCount;
        public boolean setDishSpus;
        public boolean setKey;
        public boolean setName;
        public boolean setType;
        public int type;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.dishSpuCount);
            dest.writeInt(this.dishSpusSize);
            dest.writeString(this.key);
            dest.writeString(this.name);
            dest.writeByte(this.setDishSpuCount ? (byte) 1 : (byte) 0);
            dest.writeByte(this.setDishSpus ? (byte) 1 : (byte) 0);
            dest.writeByte(this.setKey ? (byte) 1 : (byte) 0);
            dest.writeByte(this.setName ? (byte) 1 : (byte) 0);
            dest.writeByte(this.setType ? (byte) 1 : (byte) 0);
            dest.writeInt(this.type);
        }

        public RecipeBean() {
        }

        protected RecipeBean(Parcel in) {
            this.dishSpuCount = in.readInt();
            this.dishSpusSize = in.readInt();
            this.key = in.readString();
            this.name = in.readString();
            this.setDishSpuCount = in.readByte() != 0;
            this.setDishSpus = in.readByte() != 0;
            this.setKey = in.readByte() != 0;
            this.setName = in.readByte() != 0;
            this.setType = in.readByte() != 0;
            this.type = in.readInt();
        }

        public static final Creator<RecipeBean> CREATOR = new Creator<RecipeBean>() {
            @Override
            public RecipeBean createFromParcel(Parcel source) {
                return new RecipeBean(source);
            }

            @Override
            public RecipeBean[] newArray(int size) {
                return new RecipeBean[size];
            }
        };
    }
}
