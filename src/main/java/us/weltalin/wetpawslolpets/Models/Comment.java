package us.weltalin.wetpawslolpets.Models;

/**
 * One comment under a post. The empty constructor lets the mapper create an instance before
 * filling its fields.
 */
public class Comment {

    private Author author;
    private String text;

    public Comment(){

    }
    public Comment(Author author, String text){
        this.author = author;
        this.text = text;
    }

    public Author getAuthor(){
        return author;
    }

    public String getText(){
        return text;
    }
}
