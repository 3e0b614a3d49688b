/*
 * Holds one post: its author, image URL, header, description and timestamp. All are set once by
 * the constructor and then only read through getters.
 */
package us.weltalin.wetpawslolpets.Models;

public class Post {

    private String full_image_url;
    private String post_header;
    private String description;
    /**
     * Typed as Object, so the timestamp can hold any representation; the view holder's
     * setTimestamp takes a String, so callers must convert it first.
     */
    private Object timestamp;
    private Author author;

    public Post(){

    }
    public Post(Author author, String full_image_url, String post_header, String description, Object timestamp){
        this.author = author;
        this.full_image_url = full_image_url;
        this.post_header = post_header;
        this.description = description;
        this.timestamp = timestamp;
    }
    public Author getAuthor(){
        return author;
    }
    public String getFull_image_url(){
        return full_image_url;
    }
    public String getPost_header(){return post_header;}
    public String getDescription(){
        return description;
    }
    public Object getTimestamp(){
        return timestamp;
    }
}
