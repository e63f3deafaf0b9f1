package searchbar;

/**
 * This is a plain holder of five strings. getRank and setRank read and write the title field, and
 * each other pair maps to the field of its own name.
 */
public class WorldPopulation {
	
	private String title,url,getvalue,getvalue1,parent;
	 

    //getter and setter methods

    public String getRank() {
        return title;
    }

    public void setRank(String Rank) {
        this.title = Rank;
    }

    public String geturl() {
        return url;
    }

    public void seturl(String population) {
    this.url = population;
    }
    
    public String getvalue() {
        return getvalue;
    }

    public void setvalue(String population) {
    this.getvalue = population;
    }
    
    public void setvalue1(String populations) {
        this.getvalue1 = populations;
    }

    public String getvalue1() {
        return getvalue1;
    }
    
    public void setparent(String populations) {
        this.parent = populations;
    }

    public String getparent() {
        return parent;
    }
	
	
}
