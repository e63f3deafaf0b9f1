package searchbar;

/**
 * This is a plain holder of five strings, one search hit: each pair maps to the field of its own
 * name.
 */
public class WorldPopulation {
	
	private String title,url,value,value1,parent;
	 

    //getter and setter methods

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String geturl() {
        return url;
    }

    public void seturl(String url) {
    this.url = url;
    }
    
    public String getvalue() {
        return value;
    }

    public void setvalue(String value) {
    this.value = value;
    }
    
    public void setvalue1(String value1) {
        this.value1 = value1;
    }

    public String getvalue1() {
        return value1;
    }
    
    public void setparent(String parent) {
        this.parent = parent;
    }

    public String getparent() {
        return parent;
    }
	
	
}
