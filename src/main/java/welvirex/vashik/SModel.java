package welvirex.vashik;

/*
 * Model class to store the data of each entry of a category list
 * */
public class SModel {
    private String title;
    private String desc;
    private String image;// image file name, or "Image" for none

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
