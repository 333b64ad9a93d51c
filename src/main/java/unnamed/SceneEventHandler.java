/*
 * Command handler that calls CommentScreen.handleSelection for its owner only when mode is 1;
 * other modes do nothing.
 */
package unnamed;

final class SceneEventHandler extends CommandHandler
{

    SceneEventHandler(CommentScreen screen)
    {
        owner = screen;
    }

    public final void execute()
    {
        if(mode == 1)
        {
            CommentScreen.handleSelection(owner);
            return;
        }
    }

    private CommentScreen owner;
}
