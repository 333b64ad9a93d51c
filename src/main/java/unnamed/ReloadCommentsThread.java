/*
 * Reloads the comment list in the background. It loads the data, removes the old list from the
 * owner's components and adds a rebuilt one. The new list is then made active over the detail
 * list, laid out, and the screen refreshed.
 */
package unnamed;

final class ReloadCommentsThread extends Thread
{

    ReloadCommentsThread(CommentScreen screen)
    {
        owner = screen;
    }

    public final void run()
    {
        CommentScreen.loadComments(owner);
        owner.components.removeElement(owner.commentList);
        CommentScreen.buildComments(owner);
        System.out.println("reload_Comments .....1");
        owner.addComponent(owner.commentList);
        System.out.println("reload_Comments .....2");
        owner.commentList.active = true;
        // The detail list is deactivated only when it exists.
        if(owner.detailList != null)
        {
            owner.detailList.active = false;
        }
        owner.commentList.relayout();
        ScreenManager.refresh();
    }

    private CommentScreen owner;
}
