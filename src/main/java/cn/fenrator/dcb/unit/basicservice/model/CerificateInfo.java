/*
 * Describes a certificate as a type with a name and an about link, a list of name/value fields,
 * and a list of image URLs. The strings start empty and both lists start empty, but the type
 * object itself starts null.
 */
package cn.fenrator.dcb.unit.basicservice.model;

import java.util.ArrayList;
import java.util.List;

public class CerificateInfo {

    /**
     * Null until set, because no default type bean is created.
     */
    private CerificateTypeBean cerificateType;
    /**
     * Setters replace the list object itself, so a null passed in stays null.
     */
    private List<Field> fields = new ArrayList<>();
    private List<ImagesBean> images = new ArrayList<>();

    public CerificateTypeBean getCerificateType() {
        return cerificateType;
    }

    public void setCerificateType(CerificateTypeBean cerificateType) {
        this.cerificateType = cerificateType;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public static class CerificateTypeBean {

        private String typeName = "";
        private String aboutUrl = "";

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getAboutUrl() {
            return aboutUrl;
        }

        public void setAboutUrl(String aboutUrl) {
            this.aboutUrl = aboutUrl;
        }
    }

    /**
     * One labelled value, with both the name and the value defaulting to an empty string.
     */
    public static class Field {

        private String name = "";
        private String value = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Wraps a single image URL so that images can be a list of objects.
     */
    public static class ImagesBean {

        private String imageUrl = "";

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
