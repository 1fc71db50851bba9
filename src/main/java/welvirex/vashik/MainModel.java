/*
 * Plain holder for one menu item: a title, a download location, an image location and a status,
 * all strings with one getter and one setter each and no checks, so each stays null until set.
 */
package welvirex.vashik;

/*
 * Model class to store the data of each menu item
 * */
public class MainModel {
    private String title;
    private String dLoc;//Download Location

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getdLoc() {
        return dLoc;
    }

    public void setdLoc(String dLoc) {
        this.dLoc = dLoc;
    }

    public String getiLoc() {
        return iLoc;
    }

    public void setiLoc(String iLoc) {
        this.iLoc = iLoc;
    }

    private String iLoc;//ImageLocation
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
