import re,sys,os
root='/work/wt/panel/'
files=sys.argv[2:]
p=root+'src/main/java/com/lanvotec/plugin/sns/resources/ResourceIds.java'
s=open(p).read()
T={'ColorRes':'color','DimenRes':'dimen','DrawableRes':'drawable','IdRes':'id','LayoutRes':'layout','StringRes':'string'}
declared={}
for cls in T:
    m=re.search(r'public static final class '+cls+r' \{(.*?)\n\t\}',s,re.S)
    declared[cls]=set(re.findall(r'public static int (\w+)',m.group(1)))
need=[]
for f in files:
    src=open(f).read()
    for cls,fld in re.findall(r'\b(ColorRes|DimenRes|DrawableRes|IdRes|LayoutRes|StringRes)\.([A-Za-z_0-9]+)',src):
        if fld not in declared[cls] and (cls,fld) not in need: need.append((cls,fld))
def snake(f): return re.sub(r'([A-Z])',lambda m:'_'+m.group(1).lower(),f).strip('_')
alias=dict(l.split('=') for l in sys.argv[1].split(',') if l) if sys.argv[1]!='-' else {}
table=[(c,f,T[c],alias.get(c+'.'+f,'elmetia_'+snake(f))) for c,f in need]
for c,f,t,n in table: print(t,n,c,f)
lines=''.join('\t\t%s.%s = resources.getIdentifier("%s", "%s", packageName);\n'%(c,f,n,t) for c,f,t,n in table)
anchor="\t\t// The panel's resources.\n"
i=s.index(anchor)
# append at end of panel block: before the closing of method
j=s.index("\t}\n",i)
s=s[:j]+lines+s[j:]
for cls in T:
    decl=''.join('\t\tpublic static int %s = 0;\n'%f for c,f,t,n in table if c==cls)
    if not decl: continue
    m=re.search(r'public static final class '+cls+r' \{.*?\n\t\}',s,re.S)
    blk=m.group(0)
    s=s.replace(blk, blk[:-2]+decl+'\t}')
open(p,'w').write(s)
