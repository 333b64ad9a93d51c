/*
 * Submits the score in the background. Without a session, it queries the score flag, records newly
 * earned titles from the level codes and saves. With a session, it also queries by session key and
 * flushes. It then builds a '#'-separated message, wraps it into the owner's lines and sets the
 * network status from the query result.
 */
package unnamed;

final class SubmitScoreTask implements Runnable
{
    private boolean success;
    /**
     * Number of titles queued into the owner's pending names during this run, which is also the
     * next free index there.
     */
    private int achievementCount;
    private final int scoreCode;
    private final TankCanvas owner;
    
    SubmitScoreTask(TankCanvas tankcanvas, int code)
    {
    	this.owner = tankcanvas;
    	this.scoreCode = code;
    	success = false;
    	achievementCount = 0;
    }

    public final void run()
    {
    	if(!GameFacade.hasAccount())
    	{
    		GameFacade.reset();
    	}
    	if(!GameFacade.hasSession())
    	{
    		success = GameFacade.queryFlag(scoreCode);
    		for(int i = 0; i < Constants.levelCodes.length; i++)
    		{
    			// Only entries not already marked 1 are checked. A code longer than four
    			// characters marks the title earned and queues its name; any other code sets the
    			// entry to 0.
    			if(TankCanvas.getAchievements(owner)[i] != 1)
    			{
    				if(Constants.levelCodes[i].length() > 4)
    				{
    					// Only the first four characters of the code are passed to checkName.
    					GameFacade.checkName(Constants.levelCodes[i].substring(0, 4));
    					TankCanvas.getPendingNames(owner)[achievementCount] = Constants.titleNames[i];
    					achievementCount++;
    					TankCanvas.getAchievements(owner)[i] = 1;
    					
    				} else
    				{
    					TankCanvas.getAchievements(owner)[i] = 0;
    				}
    			}
    		}

    		owner.saveRecord(1);
    	} else
    	{
    		success = GameFacade.queryFlag(scoreCode);
    		GameFacade.queryStringFlag(GameFacade.getSessionKey(), scoreCode);
    		GameFacade.flush();
    	}
    	// Each part ends with '#', the separator character that wrapText receives below.
    	String message = "\u6210\u7ee9\u5df2\u7ecf\u63d0\u4ea4#";
    	if(achievementCount != 0)
    	{
    		message = message + "\u60a8\u5df2\u83b7\u5f97\u6210\u5c31#";
    	}
    	for(int i = 0; i < achievementCount; i++)
    	{
    		message = message + TankCanvas.getPendingNames(owner)[i] + "#";
    	}

    	owner.wrappedLines = Painter.wrapText(message, Drawable.wrapFont, '#', 120);
    	TankCanvas.menuPage = 0;
    	// The network status becomes 1 on success and 0 otherwise; handleSubmit waits on it.
    	if(success)
    	{
    		TankCanvas.setNetworkStatus(owner, (byte)1);
    	} else
    	{
    		TankCanvas.setNetworkStatus(owner, (byte)0);
    	}
    }
}
