package welvirex.vashik;

/*
 * Model class to store the data of each entry of a category list
 * */
public class SModel {
    private String tilte;
    private String desc;
    private String image;// image file name, or "Image" for none

    public String getTilte() {
        return tilte;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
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
