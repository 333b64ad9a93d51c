package unnamed;

final class RemoveCommentThread extends Thread
{

    RemoveCommentThread(CommentScreen screen)
    {
        owner = screen;
    }

    /**
     * Removes the old detail list, rebuilds it, then removes the comment list and re-adds only the
     * detail list, so the comment list leaves the screen.
     */
    public final void run()
    {
        CommentScreen.loadDetail(owner);
        owner.components.removeElement(owner.detailList);
        CommentScreen.buildDetail(owner);
        owner.components.removeElement(owner.commentList);
        owner.components.addElement(owner.detailList);
        owner.commentList.active = false;
        owner.detailList.active = true;
        ScreenManager.refresh();
    }

    private CommentScreen owner;
}
