/*
 * Refreshes the detail view in the background. It reloads the detail data, swaps a rebuilt detail
 * list into the owner's components and makes it active instead of the comment list, which stays in
 * components.
 */
package unnamed;

final class ReplaceCommentThread extends Thread
{

    ReplaceCommentThread(CommentScreen screen)
    {
        owner = screen;
    }

    public final void run()
    {
        CommentScreen.loadDetail(owner);
        owner.components.removeElement(owner.detailList);
        CommentScreen.buildDetail(owner);
        owner.addComponent(owner.detailList);
        owner.detailList.active = true;
        owner.commentList.active = false;
        owner.detailList.relayout();
        ScreenManager.refresh();
    }

    private CommentScreen owner;
}
