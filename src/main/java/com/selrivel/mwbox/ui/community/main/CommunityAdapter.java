/*
 * Binds community post rows. Each CommunityBean shows an avatar, optional head wear, nickname, VIP
 * and rank badges, expandable text and an image grid. A state layout is then chosen from the post
 * status and the list type given at construction. The inner holder does the per-state work,
 * deciding which praise, review, manage and edit controls are visible. The public mutators find a
 * row by communityId, change its bean in place and refresh only that row, so the next bind reads
 * the changed fields.
 */
package com.selrivel.mwbox.ui.community.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.community.CommunityBean;
import com.selrivel.mwbox.bean.community.PraiseBean;
import com.selrivel.mwbox.utils.AppUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.ExpandTextView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;
import com.selrivel.mwbox.widget.ninegrid.NineGridView;
import com.selrivel.mwbox.widget.ninegrid.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util2.DecimalMath;
import app.util2.ImageLoader;

/***
   * 社区
     */
public class CommunityAdapter extends BaseQuickAdapter<CommunityBean, CommunityAdapter.CommunityViewHolder> {

    /**
     * 列表类型
     */
    private int mType = 0;
    /**
     * 文字内容宽度*/
    private int mItemWidth;

    public CommunityAdapter(Context context, int type) {
        super(R.layout.item_community);
        // List type 1 enables pass/refuse when rank is open. Type 2 sends non-pending,
        // non-rejected posts to the admin layout and hides the praise count in every state.
        mType = type;
        // Text width is the screen width minus the 86dp dimension. For example, a 1080px screen at
        // density 3 gives 1080 − 258 = 822px. Holders read it once, when they are created.
        mItemWidth = AppUtils.getScreenWidth(context)
                - context.getResources().getDimensionPixelSize(R.dimen.dimen_86dp);
    }

    /**
     * Runs on every bind, including for reused holders, so each branch sets every conditional view
     * instead of relying on what a previous row left behind.
     */
    @Override
    public void convert(@NonNull CommunityViewHolder helper, CommunityBean item) {
        //头像
        ImageLoader.load(helper.civHead,item.userPic,R.mipmap.user_head,R.mipmap.user_head);
        //挂件
        if(item.mHeadWear == 0){
            // INVISIBLE rather than GONE keeps the wear's space in the layout, so the row does not
            // shift.
            helper.civHeadWear.setVisibility(View.INVISIBLE);
        }else {
            helper.civHeadWear.setVisibility(View.VISIBLE);
            ImageLoader.load(helper.civHeadWear,item.mHeadWear);
        }
        //用户名
        helper.tvNickName.setSafeText(item.nickName);
        //vip等级文本
        helper.tvLv.setSafeText(item.mLv);
        //vip等级图标
        ImageLoader.load(helper.ivLv,item.mLvIcon);
        //代言等级
        if(App.getAppConfig().rankOpen && !TextUtils.isEmpty(item.rankUrl)){
            //显示代言等级
            helper.llLevel.setVisibility(View.VISIBLE);
            //等级图标
            ImageLoader.load(helper.ivLevel, item.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
            //等级文本
            helper.tvLevel.setSafeText(item.rankName);
        }else {
            //隐藏代言等级
            helper.llLevel.setVisibility(View.GONE);
        }
        //社区状态 0普通 1通过 2驳回
        if(item.status == 0){
            // Status 0 and 2 have their own layouts. Any other value, including 1, takes the
            // passed branch, where list type 2 picks the admin layout. For example, status 1 in a
            // type 2 list goes to showAdminState, with praise count and manage buttons hidden.
            helper.showNormalState(item);
        }else if(item.status == 2){
            helper.showRejectedState(item);
        }else {
            if (mType == 2) {
                helper.showAdminState(item);
            } else {
                helper.showPassedState(item);
            }
        }
        //文字内容
        helper.tvContent.setOriginalText(item.content);
        helper.tvTime.setSafeText(item.mTime);
        //图片列表
        helper.nineGrid.setAdapter(new NineGridViewClickAdapter(mContext, item.imageUrl));
        // A new grid adapter and loader are set on each bind. Grid images pass home_default for
        // both fallback resources.
        helper.nineGrid.setImageLoader((context, imageView, url) ->
                loadDefaultImage(context, imageView, url));
        // The grid is hidden when the URL list is null or empty.
        helper.nineGrid.setVisibility(item.imageUrl != null && item.imageUrl.size() > 0
                ? View.VISIBLE : View.GONE);
        //监听
        helper.addOnClickListener(R.id.civ_head, R.id.tv_del, R.id.tv_revise,R.id.ll_receive_root,
                R.id.ll_praise_num, R.id.tv_praise_name, R.id.tv_pass, R.id.tv_refuse,
                R.id.tv_operate_view,R.id.tv_operate_del);
    }

    /**
     * A non-static inner class, so it can read mItemWidth, mType and the adapter's context helpers
     * directly.
     */
    public class CommunityViewHolder extends BaseViewHolder {
        /***头像*/
        public CircleImageView civHead;
        /***头像挂件*/
        public CircleImageView civHeadWear;
        /***代言等级布局*/
        public View llLevel;
        /***接收红包布局*/
        public View llReceiveRoot;
        /***通过*/
        public View tvPass;
        /***驳回*/
        public View tvRefuse;
        /***点赞数布局*/
        public View llPraiseNum;
        /***用户名*/
        public RefreshView tvNickName;
        /***接收红包 已/领取*/
        public RefreshView tvReceiveTip;
        /***接收红包金币*/
        public RefreshView tvReceiveCoin;
        /***vip等级*/
        public RefreshView tvLv;
        /***代言等级*/
        public RefreshView tvLevel;
        /***时间*/
        public RefreshView tvTime;
        /***点赞数*/
        public RefreshView tvPraiseNum;
        /***编辑*/
        public RefreshView tvRevise;
        /***删除*/
        public RefreshView tvDel;
        /***点赞人列表*/
        public RefreshView tvPraiseName;
        /***设为加精*/
        public RefreshView tvOperateView;
        /***删除帖子*/
        public RefreshView tvOperateDel;
        /***社区状态图标*/
        public AppCompatImageView ivState;
        /***接收红包图标*/
        public AppCompatImageView ivReceiveTip;
        /***vip等级图标*/
        public AppCompatImageView ivLv;
        /***代言等级图标*/
        public AppCompatImageView ivLevel;
        /***点赞图标*/
        public AppCompatImageView ivPraiseNum;
        /***点赞人图标*/
        public AppCompatImageView ivPraiseName;
        /***文字内容*/
        public ExpandTextView tvContent;
        /***图片列表*/
        public NineGridView nineGrid;

        /**
         * Each child view is looked up once per holder. Only tvContent is null-checked before use.
         */
        public CommunityViewHolder(@NonNull View itemView) {
            super(itemView);
            civHeadWear = itemView.findViewById(R.id.civ_head_wear);
            civHead = itemView.findViewById(R.id.civ_head);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            llReceiveRoot = itemView.findViewById(R.id.ll_receive_root);
            tvReceiveTip = itemView.findViewById(R.id.tv_receive_tip);
            ivReceiveTip = itemView.findViewById(R.id.iv_receive_tip);
            tvReceiveCoin  = itemView.findViewById(R.id.tv_receive_coin);
            ivState = itemView.findViewById(R.id.iv_state);
            ivLv = itemView.findViewById(R.id.iv_lv);
            tvLv = itemView.findViewById(R.id.tv_lv);
            llLevel = itemView.findViewById(R.id.ll_level);
            ivLevel = itemView.findViewById(R.id.iv_level);
            tvLevel = itemView.findViewById(R.id.tv_level);
            tvContent = itemView.findViewById(R.id.tv_content);
            // initWidth gets the width the adapter constructor has already computed, since a
            // holder can only exist after its adapter.
            if (tvContent != null) {
                tvContent.initWidth(mItemWidth);
            }
            tvTime = itemView.findViewById(R.id.tv_time);
            llPraiseNum = itemView.findViewById(R.id.ll_praise_num);
            tvPraiseNum = itemView.findViewById(R.id.tv_praise_num);
            ivPraiseNum = itemView.findViewById(R.id.iv_praise_num);
            tvPass = itemView.findViewById(R.id.tv_pass);
            tvRefuse = itemView.findViewById(R.id.tv_refuse);
            tvOperateView = itemView.findViewById(R.id.tv_operate_view);
            tvOperateDel = itemView.findViewById(R.id.tv_operate_del);
            ivPraiseName = itemView.findViewById(R.id.iv_praise_name);
            tvPraiseName = itemView.findViewById(R.id.tv_praise_name);
            nineGrid = itemView.findViewById(R.id.nineGrid);
            tvRevise = itemView.findViewById(R.id.tv_revise);
            tvDel = itemView.findViewById(R.id.tv_del);
        }

        /**
         * 普通状态
         */
        public void showNormalState(CommunityBean item) {
            //状态图片
            ImageLoader.load(ivState, R.mipmap.cm_bn);
            //红包
            updateReceiveRow(false, item);
            //点赞人
            updatePraiseNameRow(false, item);
            //加精  删除
            tvOperateView.setVisibility(View.GONE);
            tvOperateDel.setVisibility(View.GONE);
            //编辑 删除
            tvDel.setVisibility(View.GONE);
            // For pending posts, pass/refuse appear only when rank is open and the list type is 1.
            // The praise count follows the rank switch alone, though type 2 still hides it.
            tvRevise.setVisibility(View.GONE);
            //标签是否可用
            if (App.getAppConfig().rankOpen) {
                //点赞
                updatePraiseCount(true, item);
                //通过/驳回
                setActionButtonsVisible(mType == 1, item);
            } else {
                //点赞
                updatePraiseCount(false, item);
                //通过/驳回
                setActionButtonsVisible(false, item);
            }
        }

        /**
         * 通过可查看状态
         */
        public void showPassedState(CommunityBean item) {
            //状态图片
            ivState.setImageResource(0);
            //红包
            updateReceiveRow(true, item);
            // Passed posts always request the praise count, but updatePraiseCount still hides it
            // in list type 2.
            updatePraiseCount(true, item);
            //点赞人、赞赏人
            updatePraiseNameRow(true, item);
            //通过/驳回
            setActionButtonsVisible(false, item);
            // With rank open, the manage buttons appear. The first one shows the set wording when
            // mangeStatus is 0, and the cancel wording for any other value.
            if (App.getAppConfig().rankOpen) {
                //加精  删除
                tvOperateView.setVisibility(View.VISIBLE);
                tvOperateDel.setVisibility(View.VISIBLE);
                //设为精华/取消精华
                tvOperateView.setSafeText(item.mangeStatus == 0
                        ? getStringById(R.string.community_operate_v)
                        : getStringById(R.string.community_operate_n));
            } else {
                //加精  删除
                tvOperateView.setVisibility(View.GONE);
                tvOperateDel.setVisibility(View.GONE);
            }
            //编辑 删除
            tvDel.setVisibility(View.GONE);
            tvRevise.setVisibility(View.GONE);
        }

        //列表类型 2 -- 通过状态
        public void showAdminState(CommunityBean item) {
            //状态图片
            ivState.setImageResource(0);
            //红包
            updateReceiveRow(true, item);
            //点赞
            updatePraiseCount(false, item);
            //通过/驳回
            setActionButtonsVisible(false, item);
            //点赞人、赞赏人
            updatePraiseNameRow(true, item);
            //加精  删除
            tvOperateView.setVisibility(View.GONE);
            tvOperateDel.setVisibility(View.GONE);
            //编辑 删除
            tvDel.setVisibility(View.GONE);
            tvRevise.setVisibility(View.GONE);
        }

        /**
         * 驳回状态
         */
        public void showRejectedState(CommunityBean item) {
            //状态图片
            ImageLoader.load(ivState, R.mipmap.cm_bh);
            //红包
            updateReceiveRow(false, item);
            //点赞人、赞赏人
            updatePraiseNameRow(true, item);
            //加精  删除
            tvOperateView.setVisibility(View.GONE);
            tvOperateDel.setVisibility(View.GONE);
            //点赞
            if (App.getAppConfig().rankOpen) {
                // Follows the same rank and list-type rule for pass/refuse as pending posts.
                updatePraiseCount(true, item);
                //通过/驳回
                setActionButtonsVisible(mType == 1, item);
            } else {
                updatePraiseCount(false, item);
                //通过/驳回
                setActionButtonsVisible(false, item);
            }
            // Edit and delete appear only on the author's own rejected post. The stored user id
            // must be non-empty and equal item.userId, so an empty stored id never matches an
            // empty author id.
            if (!TextUtils.isEmpty(App.getAppConfig().userId)
                    && TextUtils.equals(App.getAppConfig().userId, item.userId)) {
                //编辑 删除
                tvDel.setVisibility(View.VISIBLE);
                tvRevise.setVisibility(View.VISIBLE);
            } else {
                //编辑 删除
                tvDel.setVisibility(View.GONE);
                tvRevise.setVisibility(View.GONE);
            }
        }

        /**
         * 通过/驳回
         */
        public void setActionButtonsVisible(boolean visibility, CommunityBean item) {
            if (visibility) {
                tvPass.setVisibility(View.VISIBLE);
                tvRefuse.setVisibility(View.VISIBLE);
            } else {
                tvPass.setVisibility(View.GONE);
                tvRefuse.setVisibility(View.GONE);
            }
        }

        /**
         * For rejected posts (status 2) this row shows the reject cause instead of praise names.
         * Otherwise it shows the praise names with a praise icon. The icon is cleared whenever it
         * is hidden, so a reused row keeps no old image.
         */
        public void updatePraiseNameRow(boolean visibility, CommunityBean item) {
            if (!visibility) {
                ivPraiseName.setVisibility(View.GONE);
                tvPraiseName.setVisibility(View.GONE);
                ivPraiseName.setImageResource(0);
                return;
            }
            if (item.status == 2) {
                // An empty cause hides the whole row. A non-empty cause shows text only, without
                // the icon.
                if (TextUtils.isEmpty(item.cause)) {
                    ivPraiseName.setVisibility(View.GONE);
                    tvPraiseName.setVisibility(View.GONE);
                    ivPraiseName.setImageResource(0);
                } else {
                    ivPraiseName.setVisibility(View.GONE);
                    tvPraiseName.setVisibility(View.VISIBLE);
                    ivPraiseName.setImageResource(0);
                    tvPraiseName.setSafeText(item.cause);
                    tvPraiseName.setTextColor(getColorById(R.color.color_FD3D3D));
                }
            } else {
                if (TextUtils.isEmpty(item.mPraiseName)) {
                    ivPraiseName.setVisibility(View.GONE);
                    tvPraiseName.setVisibility(View.GONE);
                    ivPraiseName.setImageResource(0);
                } else {
                    ivPraiseName.setVisibility(View.VISIBLE);
                    tvPraiseName.setVisibility(View.VISIBLE);
                    ImageLoader.load(ivPraiseName, R.mipmap.cm_praise_n);
                    // mPraiseLoadMore picks the community_test1 format, which gets the names plus
                    // a trailing "，......". Otherwise community_test gets the names alone.
                    if (item.mPraiseLoadMore) {
                        tvPraiseName.setSafeText(String.format(getContextForMore(CommunityAdapter.this)
                                .getString(R.string.community_test1), item.mPraiseName, "，......"));
                    } else {
                        tvPraiseName.setSafeText(String.format(getContextForPlain(CommunityAdapter.this)
                                .getString(R.string.community_test), item.mPraiseName));
                    }
                    // The color is set on both text branches because the cause branch uses a
                    // different color and holders are reused.
                    tvPraiseName.setTextColor(getColorById(R.color.color_FFFFFF));
                }
            }
        }

        public void updatePraiseCount(boolean visibility, CommunityBean item) {
            // List type 2 hides the count whatever the caller passes. When shown, the icon follows
            // praiseStatus.
            if (!visibility || mType == 2) {
                llPraiseNum.setVisibility(View.GONE);
                ivPraiseNum.setImageResource(0);
            } else {
                llPraiseNum.setVisibility(View.VISIBLE);
                tvPraiseNum.setSafeText(item.praiseNum);
                ImageLoader.load(ivPraiseNum, item.praiseStatus ? R.mipmap.cm_praise_p : R.mipmap.cm_praise_n);
            }
        }

        public void updateReceiveRow(boolean visibility, CommunityBean item) {
            // The receive row is hidden in every state.
            llReceiveRoot.setVisibility(View.GONE);
        }
    }

    /*
     * 默认加载 */
    private static void loadDefaultImage(Context context, AppCompatImageView imageView, String url) {
        ImageLoader.load(imageView, url, R.mipmap.home_default, R.mipmap.home_default);
    }

    /**
     * 查找本地行号*/
    public int findPositionById(String communityId) {
        // A linear scan that returns the first row whose communityId matches. It returns -1 for an
        // empty list, an empty id or no match.
        if (getDataSize() > 0 && !TextUtils.isEmpty(communityId)) {
            for (int i = 0; i < getDataSize(); i++) {
                if (TextUtils.equals(communityId, getData().get(i).communityId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void removeItem(String communityId) {
        if (getDataSize() > 0 && !TextUtils.isEmpty(communityId)) {
            // Removes only the first match, through the iterator so the list can change during the
            // loop. The whole list is then refreshed, also when nothing matched.
            Iterator<CommunityBean> iterator = getData().iterator();
            while (iterator.hasNext()) {
                CommunityBean next = iterator.next();
                if (TextUtils.equals(communityId, next.communityId)) {
                    iterator.remove();
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 标记通过状态*/
    public void setStatusPassed(String communityId) {
        // In this and the mutators below, the bean changes and the row refreshes only when the id
        // was found and getItem returned a bean.
        int position = findPositionById(communityId);
        CommunityBean item = getItem(position);
        if (position != -1 && item != null) {
            // Status 1 makes the next bind use the passed or admin layout.
            item.status = 1;
            notifyItemChanged(position);
        }
    }

    /**
     * 标记领取状态*/
    public void setCoinStatus(String communityId) {
        int position = findPositionById(communityId);
        CommunityBean item = getItem(position);
        if (position != -1 && item != null) {
            item.coinStatus = 1;
            notifyItemChanged(position);
        }
    }

    /**
     * 标记加精状态*/
    public void setManageStatus(String communityId) {
        // Any non-zero mangeStatus makes showPassedState show the cancel wording.
        int position = findPositionById(communityId);
        CommunityBean item = getItem(position);
        if (position != -1 && item != null) {
            //本地列表内容 精华标记
            item.mangeStatus = 1;
            notifyItemChanged(position);
        }
    }

    /*
     * 点赞成功*/
    public void setPraised(String communityId){
        int position = findPositionById(communityId);
        CommunityBean item = getItem(position);
        // Marks the row as praised and adds 1 to the count with DecimalMath at scale 0, treating
        // an empty count as "0". setPraiseName is then called with mode 2 and an empty list.
        if (position != -1 && item != null) {
            //点赞状态
            item.praiseStatus = true;
            //点赞数
            item.praiseNum = DecimalMath.addTruncated(TextUtils.isEmpty(item.praiseNum) ? "0" : item.praiseNum,"1",0);
            //刷新点赞人集合
            item.setPraiseName(2,new ArrayList<>());
            notifyItemChanged(position);
        }
    }

    //本地刷新点赞人集合
    public void setPraiseNames(String communityId, List<PraiseBean> items) {
        int position = findPositionById(communityId);
        CommunityBean item = getItem(position);
        if (position != -1 && item != null) {
            // Called with mode 1 and the given list. The refreshed row reads mPraiseName and
            // mPraiseLoadMore from the bean.
            item.setPraiseName(1, items);
            notifyItemChanged(position);
        }
    }

    /**
     * 标记驳回文本*/
    public void setRejectReason(String communityId, String cause) {
        int position = findPositionById(communityId);
        CommunityBean item = getItem(position);
        if (position != -1 && item != null) {
            // Setting status 2 switches the row to the rejected layout.
            item.status = 2;
            // The cause gets the "驳回原因：" prefix, so "spam" becomes "驳回原因：spam". Even an empty
            // cause leaves non-empty text, so the reason row is shown.
            item.cause = String.format("驳回原因：%s", cause);
            notifyItemChanged(position);
        }
    }

    /**更新编辑后帖子内容*/
    public void updatePostContent(String communityId, String content, List<String> imageList) {
        int position = findPositionById(communityId);
        CommunityBean item = getItem(position);
        if (position != -1 && item != null) {
            // Editing resets the status to 0, so the row rebinds in the pending layout with edit
            // and delete hidden. The new image list replaces the old one.
            item.status = 0;
            item.content = content;
            item.imageUrl = imageList;
            notifyItemChanged(position);
        }
    }

    /**
     * Resolves colors against the adapter's context for the praise-name text.
     */
    public int getColorById(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    public String getStringById(int id) {
        return mContext.getString(id);
    }

    /**
     * Both helpers return the adapter's context, which is used to load the two praise-name format
     * strings.
     */
    private static Context getContextForMore(CommunityAdapter adapter) {
        return adapter.mContext;
    }

    private static Context getContextForPlain(CommunityAdapter adapter) {
        return adapter.mContext;
    }
}
