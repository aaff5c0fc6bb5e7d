/*
 * Holds the result of an order-detail request as plain mutable objects: a top-level status trio
 * (success, msg, code) wrapping one DataBean. DataBean carries display strings and amounts, one
 * OrderBean with the order's raw columns, one wxinfoBean of payment figures and two untyped lists.
 * No method computes or validates anything. Each getter returns its field unchanged and each
 * setter overwrites it. Until something sets them, primitives read false, 0 or 0.0 and references
 * read null. The block comments show sample key/value pairs, and the field names keep that same
 * underscore spelling.
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;

/**
 * Top-level wrapper; nothing here creates a DataBean, so getData() can return null and must be
 * checked before its fields are read.
 */
public class NewOrderDetModle {


    /**
     * success : true
     * msg : 获取成功
     * code : 0
     */

    private boolean success;
    private String msg;
    /**
     * Stays null until setData runs, so a chained call such as getData().getOrder() throws
     * NullPointerException on an instance that was never filled.
     */
    private DataBean data;
    /**
     * Stored as int, so an unset code reads as 0, which is also the sample's value; a 0 alone
     * cannot tell an explicit code from a missing one. Nothing keeps code, success and msg
     * consistent with each other.
     */
    private int code;

    /**
     * Uses the is- prefix for a boolean; false is both the default and a real answer, so an
     * unfilled instance reads as unsuccessful.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static nested class, so it can be built without an outer instance as new
     * NewOrderDetModle.DataBean(). Amounts here are Strings, not numbers. The sample header_value
     * "¥ 6200" has a currency sign and a space, so Double.parseDouble on it throws
     * NumberFormatException. The sample amount 12899 would parse as it stands.
     */
    public static class DataBean {
        /**
         * amount : 12899
         * repayments : []
         * coupons : []
         * header_label : 还需支付
         * header_value : ¥ 6200
         */

        private String amount;
        /**
         * Label text paired with header_value; nothing here ties either to amount, and the samples
         * differ (amount 12899, header_value 6200), so neither is a formatted copy of the other.
         */
        private String header_label;
        private String header_value;
        /**
         * The single order record for this payload; null until setOrder runs.
         */
        private OrderBean order;
        /**
         * Kept as String and separate from OrderBean.id (int) and OrderBean.orderno (Object); no
         * code here links or syncs these identifiers.
         */
        private String out_orderid;
        /**
         * String here, whereas OrderBean.paytime is an int and wxinfoBean.paydate is a String;
         * these are three independent fields, and setting one never updates the others.
         */
        private String pay_time;
        /**
         * Declared with the inner wxinfoBean type, whose instances can only exist attached to some
         * DataBean.
         */
        private wxinfoBean wxinfo;
        /**
         * Wildcard lists: elements come back as Object, and nothing but null can be added through
         * a List<?> reference. The samples show both lists empty, yet the fields start null, so
         * check for null before calling size() or iterating.
         */
        private List<?> repayments;
        private List<?> coupons;

        public wxinfoBean getWxinfo() {
            return wxinfo;
        }

        public void setWxinfo(wxinfoBean wxinfo) {
            this.wxinfo = wxinfo;
        }

        public String getOut_orderid() {
            return out_orderid;
        }

        public void setOut_orderid(String out_orderid) {
            this.out_orderid = out_orderid;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getHeader_label() {
            return header_label;
        }

        public void setHeader_label(String header_label) {
            this.header_label = header_label;
        }

        public String getHeader_value() {
            return header_value;
        }

        public void setHeader_value(String header_value) {
            this.header_value = header_value;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        /**
         * Returns the stored list itself, so changes made through the returned reference are seen
         * by every holder of this DataBean.
         */
        public List<?> getRepayments() {
            return repayments;
        }

        public void setRepayments(List<?> repayments) {
            this.repayments = repayments;
        }

        public List<?> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<?> coupons) {
            this.coupons = coupons;
        }

        /**
         * Non-static inner class, unlike DataBean and OrderBean. Each instance holds a reference
         * to an enclosing DataBean. Outside code must therefore create it as dataBean.new
         * wxinfoBean(), and it cannot be built from a static context without one.
         */
        public class wxinfoBean {

            private int fee;
            /**
             * total is a double, while fee, wyfee and wydays are int. A fractional figure such as
             * 280.5 fits in total but cannot be stored in fee without a cast that drops the .5.
             */
            private double total;
            private int wyfee;
            /**
             * String here, whereas OrderBean.paydate is an int; the two share a name but not a
             * type, so one cannot be assigned to the other without conversion.
             */
            private String paydate;
            private int wydays;

            public int getWydays() {
                return wydays;
            }

            public void setWydays(int wydays) {
                this.wydays = wydays;
            }

            public int getWyfee() {
                return wyfee;
            }

            public void setWyfee(int wyfee) {
                this.wyfee = wyfee;
            }

            public double getTotal() {
                return total;
            }

            public void setTotal(double total) {
                this.total = total;
            }

            public int getFee() {
                return fee;
            }

            public void setFee(int fee) {
                this.fee = fee;
            }

            public String getPaydate() {
                return paydate;
            }

            public void setPaydate(String paydate) {
                this.paydate = paydate;
            }
        }

        /**
         * Static nested class holding one order's raw columns, as the long sample lists them. Many
         * fields are typed Object, including most whose sample value was null, so their getters
         * return Object and callers must test instanceof or cast. int and double fields read 0 and
         * 0.0 when unset, which is indistinguishable from a real zero.
         */
        public static class OrderBean {
            /**
             * id : 1772482
             * cid : 383517
             * title : 小米MIX 2S (全网通) 陶瓷黑+陶瓷白
             * pname : 小米MIX 2S 6GB
             * productid : 17513
             * first : 25
             * divide : 1
             * back : 1
             * paydate : 1
             * lastdate : 29
             * exhibit : null
             * addtime : 1540095368
             * status : 1
             * userid : 348761
             * price : 5200.0
             * monpay : 520.0
             * fee : 280.0
             * cast : 500.0
             * real_cast : 500.0
             * salesman : null
             * wzd : 0
             * yxj : 5
             * check : 0
             * bz : 第1次操作 ( 通过 ) 备注( )
             * fh :
             * shy : null
             * cgy : 302
             * supply : 348761
             * cgcheck : 0
             * paytime : 1540095659
             * htnum :
             * htpath :
             * dkpath : null
             * htconfirm : null
             * flag : 0
             * dlid : null
             * fkpz :
             * shpz :
             * fhpz :
             * sflag : 2
             * fl : 0
             * del : 0
             * isebd : 0
             * type : 0
             * isydk : 0
             * orderno : null
             * rzinfo : null
             * contractNo : null
             * installmentOrderNo : 935f8597393a940338366deca75092df
             * meid1 : null
             * meid2 : null
             * tuijian : null
             * express_type : null
             * express_no : null
             * shouhuo_status : null
             * baoxian : null
             * test_stat :
             * source : null
             * status2 : null
             * znjtype : 0
             * type2 : 0
             * ht_sh : 0
             * yongtu :
             * sqb : null
             * accounted : 0
             * preservationId : null
             * zf : 0
             * zfstatus : null
             * fwf : 0
             * bzj : 0
             * debt : 0
             * bidderinfo : null
             * dc_status : 0
             * is_repeat : 0
             * confirm_code : null
             * settle_date : null
             * csy : null
             * address : null
             * delay_time : 240
             * repayment_plan : null
             * jt_status : null
             * is_delay : 0
             * success_delay : 0
             * days : null
             * bank : 交通银行
             * is_split : null
             */

            private int id;
            /**
             * id, cid, productid, cgy and supply are ints, so any value above Integer.MAX_VALUE
             * (2147483647) cannot be held. The sample values (1772482, 383517, 17513) are well
             * within range.
             */
            private int cid;
            private String title;
            private String pname;
            private int productid;
            private int first;
            private int divide;
            private int back;
            /**
             * paydate and lastdate are plain ints here (samples 1 and 29), unrelated to the String
             * paydate in wxinfoBean or the pay_time String on DataBean.
             */
            private int paydate;
            private int lastdate;
            /**
             * Object, matching the sample's null; whatever runtime type is stored comes back
             * unchanged through getExhibit.
             */
            private Object exhibit;
            /**
             * int; the sample 1540095368 fits below Integer.MAX_VALUE, and the sample paytime
             * 1540095659 is 291 larger.
             */
            private int addtime;
            private int status;
            /**
             * Object even though the sample is the number 348761, while supply is an int with the
             * same sample value. userid.equals(supply) boxes supply to an Integer, so it is true
             * only when userid holds an Integer. A Long or Double holding 348761 compares false.
             */
            private Object userid;
            /**
             * price, monpay, fee, cast and real_cast are doubles (samples 5200.0, 520.0, 280.0,
             * 500.0, 500.0). No code here derives one from another, so each must be set on its
             * own.
             */
            private double price;
            private double monpay;
            private double fee;
            private double cast;
            private double real_cast;
            private Object salesman;
            private int wzd;
            private int yxj;
            /**
             * Object although the sample is 0. Unlike the int fields around it, an unset value
             * here is null rather than 0, so unboxing it directly throws NullPointerException.
             */
            private Object check;
            private String bz;
            private String fh;
            private Object shy;
            private int cgy;
            private int supply;
            /**
             * Same pattern as check: the sample shows 0, but the type is Object, so null is
             * possible.
             */
            private Object cgcheck;
            private int paytime;
            private String htnum;
            private Object htpath;
            private Object dkpath;
            private Object htconfirm;
            private int flag;
            private Object dlid;
            private Object fkpz;
            private Object shpz;
            private Object fhpz;
            private int sflag;
            private int fl;
            private int del;
            private int isebd;
            private int type;
            private int isydk;
            private Object orderno;
            private Object rzinfo;
            private Object contractNo;
            /**
             * Object even though the sample holds text; cast to String or call toString() only
             * after a null check.
             */
            private Object installmentOrderNo;
            private Object meid1;
            private Object meid2;
            private Object tuijian;
            private Object express_type;
            private Object express_no;
            private Object shouhuo_status;
            private Object baoxian;
            private String test_stat;
            private Object source;
            private Object status2;
            private int znjtype;
            private int type2;
            private int ht_sh;
            private String yongtu;
            private Object sqb;
            private int accounted;
            private Object preservationId;
            private int zf;
            private Object zfstatus;
            private int fwf;
            private int bzj;
            private int debt;
            private Object bidderinfo;
            private int dc_status;
            private int is_repeat;
            private Object confirm_code;
            private Object settle_date;
            private Object csy;
            private Object address;
            /**
             * int with sample 240; is_delay and success_delay beside it are separate ints, and
             * nothing here updates the three together.
             */
            private int delay_time;
            private Object repayment_plan;
            private Object jt_status;
            private int is_delay;
            private int success_delay;
            private Object days;
            private String bank;
            /**
             * Last field, typed Object, so it may hold any value or null, and getIs_split leaves
             * the type check to the caller.
             */
            private Object is_split;

            /**
             * Every accessor below follows one pattern: the getter returns the field unchanged and
             * the setter overwrites it with no range, null or type check.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCid() {
                return cid;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPname() {
                return pname;
            }

            public void setPname(String pname) {
                this.pname = pname;
            }

            public int getProductid() {
                return productid;
            }

            public void setProductid(int productid) {
                this.productid = productid;
            }

            public int getFirst() {
                return first;
            }

            public void setFirst(int first) {
                this.first = first;
            }

            public int getDivide() {
                return divide;
            }

            public void setDivide(int divide) {
                this.divide = divide;
            }

            public int getBack() {
                return back;
            }

            public void setBack(int back) {
                this.back = back;
            }

            public int getPaydate() {
                return paydate;
            }

            public void setPaydate(int paydate) {
                this.paydate = paydate;
            }

            public int getLastdate() {
                return lastdate;
            }

            public void setLastdate(int lastdate) {
                this.lastdate = lastdate;
            }

            public Object getExhibit() {
                return exhibit;
            }

            public void setExhibit(Object exhibit) {
                this.exhibit = exhibit;
            }

            public int getAddtime() {
                return addtime;
            }

            public void setAddtime(int addtime) {
                this.addtime = addtime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * Returns Object; a direct (Integer) cast throws ClassCastException if a different
             * numeric type was stored.
             */
            public Object getUserid() {
                return userid;
            }

            public void setUserid(Object userid) {
                this.userid = userid;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getMonpay() {
                return monpay;
            }

            public void setMonpay(double monpay) {
                this.monpay = monpay;
            }

            public double getFee() {
                return fee;
            }

            public void setFee(double fee) {
                this.fee = fee;
            }

            public double getCast() {
                return cast;
            }

            public void setCast(double cast) {
                this.cast = cast;
            }

            public double getReal_cast() {
                return real_cast;
            }

            public void setReal_cast(double real_cast) {
                this.real_cast = real_cast;
            }

            public Object getSalesman() {
                return salesman;
            }

            public void setSalesman(Object salesman) {
                this.salesman = salesman;
            }

            public int getWzd() {
                return wzd;
            }

            public void setWzd(int wzd) {
                this.wzd = wzd;
            }

            public int getYxj() {
                return yxj;
            }

            public void setYxj(int yxj) {
                this.yxj = yxj;
            }

            /**
             * Returns Object where neighbouring flag getters return int, so a caller treating it
             * as a number must unbox or cast.
             */
            public Object getCheck() {
                return check;
            }

            public void setCheck(Object check) {
                this.check = check;
            }

            public String getBz() {
                return bz;
            }

            public void setBz(String bz) {
                this.bz = bz;
            }

            public String getFh() {
                return fh;
            }

            public void setFh(String fh) {
                this.fh = fh;
            }

            public Object getShy() {
                return shy;
            }

            public void setShy(Object shy) {
                this.shy = shy;
            }

            public int getCgy() {
                return cgy;
            }

            public void setCgy(int cgy) {
                this.cgy = cgy;
            }

            public int getSupply() {
                return supply;
            }

            public void setSupply(int supply) {
                this.supply = supply;
            }

            public Object getCgcheck() {
                return cgcheck;
            }

            public void setCgcheck(Object cgcheck) {
                this.cgcheck = cgcheck;
            }

            public int getPaytime() {
                return paytime;
            }

            public void setPaytime(int paytime) {
                this.paytime = paytime;
            }

            public String getHtnum() {
                return htnum;
            }

            public void setHtnum(String htnum) {
                this.htnum = htnum;
            }

            public Object getHtpath() {
                return htpath;
            }

            public void setHtpath(Object htpath) {
                this.htpath = htpath;
            }

            public Object getDkpath() {
                return dkpath;
            }

            public void setDkpath(Object dkpath) {
                this.dkpath = dkpath;
            }

            public Object getHtconfirm() {
                return htconfirm;
            }

            public void setHtconfirm(Object htconfirm) {
                this.htconfirm = htconfirm;
            }

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public Object getDlid() {
                return dlid;
            }

            public void setDlid(Object dlid) {
                this.dlid = dlid;
            }

            public Object getFkpz() {
                return fkpz;
            }

            public void setFkpz(Object fkpz) {
                this.fkpz = fkpz;
            }

            public Object getShpz() {
                return shpz;
            }

            public void setShpz(Object shpz) {
                this.shpz = shpz;
            }

            public Object getFhpz() {
                return fhpz;
            }

            public void setFhpz(Object fhpz) {
                this.fhpz = fhpz;
            }

            public int getSflag() {
                return sflag;
            }

            public void setSflag(int sflag) {
                this.sflag = sflag;
            }

            public int getFl() {
                return fl;
            }

            public void setFl(int fl) {
                this.fl = fl;
            }

            public int getDel() {
                return del;
            }

            public void setDel(int del) {
                this.del = del;
            }

            public int getIsebd() {
                return isebd;
            }

            public void setIsebd(int isebd) {
                this.isebd = isebd;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getIsydk() {
                return isydk;
            }

            public void setIsydk(int isydk) {
                this.isydk = isydk;
            }

            /**
             * orderno, contractNo and installmentOrderNo are three separate Object fields; none is
             * derived from another, and DataBean.out_orderid is a fourth, String-typed identifier.
             */
            public Object getOrderno() {
                return orderno;
            }

            public void setOrderno(Object orderno) {
                this.orderno = orderno;
            }

            public Object getRzinfo() {
                return rzinfo;
            }

            public void setRzinfo(Object rzinfo) {
                this.rzinfo = rzinfo;
            }

            public Object getContractNo() {
                return contractNo;
            }

            public void setContractNo(Object contractNo) {
                this.contractNo = contractNo;
            }

            public Object getInstallmentOrderNo() {
                return installmentOrderNo;
            }

            public void setInstallmentOrderNo(Object installmentOrderNo) {
                this.installmentOrderNo = installmentOrderNo;
            }

            public Object getMeid1() {
                return meid1;
            }

            public void setMeid1(Object meid1) {
                this.meid1 = meid1;
            }

            public Object getMeid2() {
                return meid2;
            }

            public void setMeid2(Object meid2) {
                this.meid2 = meid2;
            }

            public Object getTuijian() {
                return tuijian;
            }

            public void setTuijian(Object tuijian) {
                this.tuijian = tuijian;
            }

            public Object getExpress_type() {
                return express_type;
            }

            public void setExpress_type(Object express_type) {
                this.express_type = express_type;
            }

            public Object getExpress_no() {
                return express_no;
            }

            public void setExpress_no(Object express_no) {
                this.express_no = express_no;
            }

            public Object getShouhuo_status() {
                return shouhuo_status;
            }

            public void setShouhuo_status(Object shouhuo_status) {
                this.shouhuo_status = shouhuo_status;
            }

            public Object getBaoxian() {
                return baoxian;
            }

            public void setBaoxian(Object baoxian) {
                this.baoxian = baoxian;
            }

            public String getTest_stat() {
                return test_stat;
            }

            public void setTest_stat(String test_stat) {
                this.test_stat = test_stat;
            }

            public Object getSource() {
                return source;
            }

            public void setSource(Object source) {
                this.source = source;
            }

            public Object getStatus2() {
                return status2;
            }

            public void setStatus2(Object status2) {
                this.status2 = status2;
            }

            public int getZnjtype() {
                return znjtype;
            }

            public void setZnjtype(int znjtype) {
                this.znjtype = znjtype;
            }

            public int getType2() {
                return type2;
            }

            public void setType2(int type2) {
                this.type2 = type2;
            }

            public int getHt_sh() {
                return ht_sh;
            }

            public void setHt_sh(int ht_sh) {
                this.ht_sh = ht_sh;
            }

            public String getYongtu() {
                return yongtu;
            }

            public void setYongtu(String yongtu) {
                this.yongtu = yongtu;
            }

            public Object getSqb() {
                return sqb;
            }

            public void setSqb(Object sqb) {
                this.sqb = sqb;
            }

            public int getAccounted() {
                return accounted;
            }

            public void setAccounted(int accounted) {
                this.accounted = accounted;
            }

            public Object getPreservationId() {
                return preservationId;
            }

            public void setPreservationId(Object preservationId) {
                this.preservationId = preservationId;
            }

            public int getZf() {
                return zf;
            }

            public void setZf(int zf) {
                this.zf = zf;
            }

            public Object getZfstatus() {
                return zfstatus;
            }

            public void setZfstatus(Object zfstatus) {
                this.zfstatus = zfstatus;
            }

            public int getFwf() {
                return fwf;
            }

            public void setFwf(int fwf) {
                this.fwf = fwf;
            }

            public int getBzj() {
                return bzj;
            }

            public void setBzj(int bzj) {
                this.bzj = bzj;
            }

            public int getDebt() {
                return debt;
            }

            public void setDebt(int debt) {
                this.debt = debt;
            }

            public Object getBidderinfo() {
                return bidderinfo;
            }

            public void setBidderinfo(Object bidderinfo) {
                this.bidderinfo = bidderinfo;
            }

            public int getDc_status() {
                return dc_status;
            }

            public void setDc_status(int dc_status) {
                this.dc_status = dc_status;
            }

            public int getIs_repeat() {
                return is_repeat;
            }

            public void setIs_repeat(int is_repeat) {
                this.is_repeat = is_repeat;
            }

            public Object getConfirm_code() {
                return confirm_code;
            }

            public void setConfirm_code(Object confirm_code) {
                this.confirm_code = confirm_code;
            }

            public Object getSettle_date() {
                return settle_date;
            }

            public void setSettle_date(Object settle_date) {
                this.settle_date = settle_date;
            }

            public Object getCsy() {
                return csy;
            }

            public void setCsy(Object csy) {
                this.csy = csy;
            }

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public int getDelay_time() {
                return delay_time;
            }

            public void setDelay_time(int delay_time) {
                this.delay_time = delay_time;
            }

            public Object getRepayment_plan() {
                return repayment_plan;
            }

            public void setRepayment_plan(Object repayment_plan) {
                this.repayment_plan = repayment_plan;
            }

            public Object getJt_status() {
                return jt_status;
            }

            public void setJt_status(Object jt_status) {
                this.jt_status = jt_status;
            }

            public int getIs_delay() {
                return is_delay;
            }

            public void setIs_delay(int is_delay) {
                this.is_delay = is_delay;
            }

            public int getSuccess_delay() {
                return success_delay;
            }

            public void setSuccess_delay(int success_delay) {
                this.success_delay = success_delay;
            }

            public Object getDays() {
                return days;
            }

            public void setDays(Object days) {
                this.days = days;
            }

            /**
             * Returns the stored String as is; null until setBank runs.
             */
            public String getBank() {
                return bank;
            }

            public void setBank(String bank) {
                this.bank = bank;
            }

            public Object getIs_split() {
                return is_split;
            }

            /**
             * Accepts any Object or null without checks, like every other Object setter in
             * OrderBean.
             */
            public void setIs_split(Object is_split) {
                this.is_split = is_split;
            }
        }
    }
}
