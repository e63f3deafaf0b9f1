/*
 * Holds the string names that other code looks up as public static fields: XML element and
 * attribute names, map keys and fixed values. It also has three Value lookups over a table of
 * rows. In each row, column 0 is the link, column 1 the title and column 2 the image, and the
 * column is picked by a case-insensitive match of the node name against Link, Title and Image.
 * Several fields hold the same string, so comparing against one of them also matches the others.
 */
package hindi.santabanta.com;

public class RSSNode {
	/**
	 * The fields are not final, so any code can reassign one, and every later lookup through that
	 * field sees the new string.
	 */
	public static String StartTab = "start_tab";
	public static String StartUrl = "start_url";
	public static String Asc = "asc";
	public static String Desc = "desc";
	public static String Time = "time";
	public static String VideoType = "video_type";
	public static String VideoFile = "video_file";
	public static String Title = "title";
	public static String ShareTitle = "title1";
	public static String Author = "author";
	/**
	 * AuthorUrl and Url both hold url. The same goes for LinkType and Type, Rating and RatingItem,
	 * CatUrl and CatUrlItem, CatName and Catname, CatParent and Parent, and Hindi and
	 * LanguageHindi. Each pair names one element or key.
	 */
	public static String AuthorUrl = "url";
	public static String AuthorUrlLink = "url_link";
	public static String Guid = "guid";
	public static String Image = "image";
	public static String Picsms = "picsms";
	public static String Link = "link";
	public static String LinkType = "type";
	public static String Name = "name";
	public static String Description = "description";
	public static String Meaning = "meaning";
	public static String MeaningEnglish = "meaning_english";
	public static String Cols = "cols";
	/**
	 * Width and WidthItem both hold imgwidth, as Height and HeightItem both hold imgheight, so
	 * either name reads the same element.
	 */
	public static String Width = "imgwidth";
	public static String Height = "imgheight";
	public static String ColsOrder = "cols_order";
	public static String WidthOrder = "imgwidth_order";
	public static String HeightOrder = "imgheight_order";
	public static String WidthItem = "imgwidth";
	public static String HeightItem = "imgheight";
	public static String Item = "item";
	public static String Items = "items";
	public static String Type = "type";
	public static String Rating = "rating";
	public static String RatingItem = "rating";
	public static String BigImgItem = "big_img";
	public static String RatingUrl = "update_url";
	public static String RatingUrlItem = "ratingurl";
	public static String CatUrlItem = "caturl";
	public static String CatUrl = "caturl";
	public static String CatName = "catname";
	public static String CatParent = "parent";
	public static String ShareUrlItem = "share";
	public static String ItemLinkClass = "link_class";
	public static String ItemLinkText = "link_text";
	public static String ItemLinkCache = "link_cache";
	public static String Maxlength = "maxlength";
	public static String Order = "order";
	public static String Languages = "languages";
	public static String Index = "index";
	public static String Bookmark = "bookmark";
	public static String BookmarkType = "bookmark_type";
	public static String Class = "class";
	public static String Nextpage = "nextpage";
	public static String Prevpage = "prevpage";
	public static String Options = "options";
	public static String Option = "option";
	public static String ItemAtt = "itematt";
	public static String Wallparent = "wallparent";
	public static String AdUrl = "adurl";
	public static String Url = "url";
	public static String UrlOrder = "order_url";
	public static String UrlIndex = "index_url";
	public static String UrlBookmark = "bookmark_url";
	public static String ImageBookmark = "bookmark_image";
	public static String SubcatId = "subcat_id";
	public static String Position = "position";
	public static String ItemUrl = "itemurl";
	public static String ImageUrl = "imageurl";
	/**
	 * Null, Zero, True and False are the text forms of those values, for comparing with string
	 * data; they are not Java null, a number or booleans.
	 */
	public static String Null = "null";
	public static String Error = "error";
	public static String Empty = "";
	public static String Ctype = "ctype";
	public static String packageVersion = "version";
	public static String QuestionMark = "?";
	public static String DownloadActivity = "downloadactivity";
	public static String SettingsActivity = "settingsactivity";
	public static String SelectedScreen = "SelectedScreen";
	public static String Views = "views";
	public static String Favourite = "Favourite";
	public static String Hindi = "hindi";
	public static String HindiRestricted = "hindi Restricted";
	public static String English = "english";
	public static String SMS = "SMS";
	public static String Jokes = "Jokes";
	public static String Visuals = "Visuals";
	public static String Videos="video";
	public static String Parent = "parent";
	public static String Catname = "catname";
	public static String Zero = "0";
	public static String Language = "language";
	public static String LanguageHindi = "hindi";
	public static String Gallery = "gallery";
	public static String List = "list";
	public static String Stotra = "stotra";
	public static String Granth = "granth";
	public static String Aarti = "aarti";
	public static String Vrat = "vrat";
	public static String More = "more";
	public static String Category = "category";
	public static String Homepage = "homepage";
	public static String Content = "content";
	public static String Single = "single";
	public static String Multiple = "multiple";
	public static String Tab = "tab";
	public static String Restricted = "restricted";
	public static String Clean= "clean";
	public static String True = "true";
	public static String False = "false";
	public static String Like = "like";
	public static String Dislike = "dislike";

    /**
     * Returns one cell of row position: the link from column 0 or the image from column 2, with
     * every space turned into %20, or the title from column 1 unchanged. Any other name gives the
     * empty string. The name is lowercased first, so IMAGE matches too; an image cell of a b.jpg
     * comes back as a%20b.jpg. The three names differ, so at most one branch sets Value. A null
     * nodeName or null link or image cell throws NullPointerException, and a position outside arr
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String Value(String[][] arr,String nodeName,int position)
    {
    	String Value = "";
    	if(nodeName.toLowerCase().equals(RSSNode.Image))
    		Value = arr[position][2].toString().replaceAll(" ", "%20");
    	if(nodeName.toLowerCase().equals(RSSNode.Title))
    		Value =  arr[position][1];
    	if(nodeName.toLowerCase().equals(RSSNode.Link))
    		Value =  arr[position][0].toString().replaceAll(" ", "%20");
    	return Value;
    }

    /**
     * Same lookup fixed to row 0, so arr needs at least one row; Value(arr, "link") gives
     * arr[0][0] with its spaces escaped.
     */
    public static String Value(String[][] arr,String nodeName)
    {
    	int position = 0;
    	String Value = "";
    	if(nodeName.toLowerCase().equals(RSSNode.Image))
    		Value =  arr[position][2].toString().replaceAll(" ", "%20");
    	if(nodeName.toLowerCase().equals(RSSNode.Title))
    		Value =  arr[position][1];
    	if(nodeName.toLowerCase().equals(RSSNode.Link))
    		Value =  arr[position][0].toString().replaceAll(" ", "%20");
    	return Value;
    }
    
    /**
     * Object form of the first lookup. Image and link cells go through toString before the spaces
     * are escaped. The title cell is returned as the stored object without conversion, and an
     * unmatched name returns the empty string.
     */
    public static Object Value(Object[][] arr,String nodeName,int position)
    {
    	Object Value = "";
    	if(nodeName.toLowerCase().equals(RSSNode.Image))
    		Value = arr[position][2].toString().replaceAll(" ", "%20");
    	if(nodeName.toLowerCase().equals(RSSNode.Title))
    		Value = arr[position][1];
    	if(nodeName.toLowerCase().equals(RSSNode.Link))
    		Value = arr[position][0].toString().replaceAll(" ", "%20");
    	return Value;
    }
}
