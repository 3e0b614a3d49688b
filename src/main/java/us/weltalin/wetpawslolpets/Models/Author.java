/*
 * Holds a post author's name, profile picture URL and user id. These are set only by the
 * three-argument constructor and read through getters, while the empty constructor leaves all
 * three null.
 */
package us.weltalin.wetpawslolpets.Models;

public class Author {

    private String full_name,profile_picture,userid;

    public Author(){

    }
    public Author(String full_name, String profile_picture,String userid){
        this.full_name = full_name;
        this.profile_picture = profile_picture;
        this.userid = userid;
    }

    public String getFull_name(){
        return full_name;
    }

    public String getProfile_picture(){
        return profile_picture;
    }

    public String getUserid() {return userid;}
}
