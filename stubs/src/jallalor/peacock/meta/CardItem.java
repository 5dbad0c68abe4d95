// Stand-in for the peacock system's jallalor.peacock.meta.CardItem (a timeline card item), as its RPC service returns it.
package jallalor.peacock.meta;

import java.io.Serializable;

public class CardItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
