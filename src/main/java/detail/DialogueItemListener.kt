package detail

import com.zenvivo.tellus.bean.dialogue.DialogueDetailItemModel

/**
 * Clicks on the feedback controls of an assistant line in a dialogue's detail list: a reply option
 * (1 like, 0 unlike) or the custom reply editor. DialogueDetailActivity handles them.
 */
interface DialogueItemListener {
    fun onCustomReplyClick(model: DialogueDetailItemModel, position: Int)

    /**
     * replyOption is 1 for like and 0 for unlike. position is the row in the detail list.
     */
    fun onReplyOptionClick(replyOption: Int, position: Int, model: DialogueDetailItemModel)
}
