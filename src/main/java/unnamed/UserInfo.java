/*
 * Holds a user's profile fields, score and rank, with a default signature of "开心" and empty
 * strings for most texts. toString joins them into one line.
 */
package unnamed;

/**
  * Mutable user record.
  */
public final class UserInfo
{
	
  public String userId = null,displayName = null;
  public String signature = "开心";
  public String profilePictureUrl;
  public String userName = "";
  public String province = "";
  public String city = "";
  private String gameName = "";

  public int score;
  public int rank;
  public String gameFeint = "";

  public final String toString()
  {
	// The achievement and online entries are always written as the literal 0 and false, and the
	// private gameName is read only here.
	StringBuffer sb = new StringBuffer();
	sb.append("User name ").append(userName).append(" province ")
	.append(province).append("  city ").append(city)
	.append(" profilePictureUrl  ").append(profilePictureUrl)
    .append(" sig ").append(signature).append(" gameName ").append(gameName)
    .append(" achieve ").append(0).append(" score ")
    .append(score).append(" rank ").append(rank)
    .append(" online ").append(false).append("  gameFeint ").append(gameFeint);
    
    return sb.toString(); 
   
  }
   
}
